/*
 * Builds a little-endian binary file of three 20-byte entries followed by a pool of strings, runs
 * Main on it while capturing standard output, and checks the exact lines printed.
 */
package Welderia;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class MainTest {
	@Test
	public void printsOneLinePerEntryUpToTheTextPool() throws Exception {
		ByteBuffer buffer = ByteBuffer.allocate(0x7d).order(ByteOrder.LITTLE_ENDIAN);
		// The int at 0x24 holds the pool start, 0x6c, and entries run from 0x30 up to it:
		// (0x6c-0x30)/20 gives three.
		buffer.putInt(0x24, 0x6c);
		buffer.position(0x30);
		// The fourth int, 0x6c, is the pool's "hello", which is expected as quoted text; the
		// fifth, 0x72, names "alpha".
		buffer.putInt(1).putInt(2).putInt(3).putInt(0x6c).putInt(0x72);
		buffer.putInt(10).putInt(11).putInt(12).putInt(42).putInt(0x78);
		buffer.putInt(0).putInt(0).putInt(0).putInt(-1).putInt(0);
		buffer.put("hello\0alpha\0beta\0".getBytes(StandardCharsets.US_ASCII));
		Path file = Files.createTempFile("entries", ".bin");
		Files.write(file, buffer.array());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Main.main(new String[] { file.toString() });
		} finally {
			System.setOut(out);
			Files.delete(file);
		}

		// Each bracketed offset is the entry start plus 12, so 0x30+0xc gives 0x3c.
		assertEquals("Reading file: " + file.toAbsolutePath() + "\n"
				+ "[0x3c] alpha = \"hello\" - [0x1][0x2][0x3]\n"
				+ "[0x50] beta = 42 [0x2a] - [0xa][0xb][0xc]\n"
				+ "[0x64]  = -1 [0xffffffff] - [0x0][0x0][0x0]\n",
				printed.toString().replace(System.lineSeparator(), "\n"));
	}
}
