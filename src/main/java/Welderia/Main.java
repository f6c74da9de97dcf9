package Welderia;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Main {
	private static int startOfTextPool;

	static public class Function {
		public int data1, data2, data3, statusOffset, status, nameOffset;
		public String name, text = "";

		/**
		 * Reads one 20-byte entry: three ints, a status word and a name offset. startOfTextPool
		 * must be set first, since both offset checks depend on it.
		 */
		public Function(ByteBuffer buffer) {
			data1 = buffer.getInt();
			data2 = buffer.getInt();
			data3 = buffer.getInt();

			// Taken before the read, so toString shows where the status word sits; for the entry
			// at 0x30 that is 0x3C.
			statusOffset = buffer.position();
			status = buffer.getInt();
			// values pointing into the text pool are string offsets, anything else is shown as a number
			if (status < startOfTextPool || status > buffer.limit()) {
				text = status + " " + hex(status);
			} else {
				text = "\"" + extractStringFromBuffer(buffer, status) + "\"";
			}

			nameOffset = buffer.getInt();
			name = extractStringFromBuffer(buffer, nameOffset);
		}

		private static String extractStringFromBuffer(ByteBuffer buffer, int offset) {
			if (offset < startOfTextPool || offset > buffer.limit()) {
				return "";
			} else {
				// mark/reset lets the constructor resume at the next field after the lookup.
				buffer.mark();
				buffer.position(offset);

				// read a zero-terminated string, then restore the read position
				StringBuilder b = new StringBuilder();
				byte x;
				while ((x = buffer.get()) != 0) {
					b.append((char)x);
				}

				buffer.reset();
				return b.toString();
			}
		}

		private static String hex(int value) {
			return "[0x" + Integer.toHexString(value) + "]";
		}

		@Override
		public String toString() {
			return hex(statusOffset) + " " + name + " = " + text + " - " + hex(data1) + hex(data2) + hex(data3);
		}
	}

	public static void main(String[] args) throws IOException {
		printFile(Paths.get(args[0]));
	}

	private static void printFile(Path p) throws IOException{
		System.out.println("Reading file: " + p.toAbsolutePath());

		ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(p));
		// Must precede the header read, because every int here is little-endian.
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// header field at 0x24 holds the offset of the text pool
		buffer.position(0x24);
		startOfTextPool = buffer.getInt();

		// entries start at 0x30 and run up to the text pool
		buffer.position(0x30);
		// Each Function consumes 20 bytes, so entries start at 0x30, 0x44, 0x58.
		while (buffer.position() < startOfTextPool) {
			System.out.println(new Function(buffer));
		}
	}
}
