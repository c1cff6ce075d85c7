/*
 * Holds a book's table of contents as volumes of chapters and converts it to and from protobuf
 * wire bytes by hand. parseFrom wraps the input in a Reader and passes each field-1 message to
 * Volume.parse, which in turn passes each field-3 message to Chapter.parse. Each parser reads tag
 * varints until its Reader's bounds are used up and skips fields it does not know. toByteArray
 * goes the other way: each Chapter and Volume encodes itself, and writeMessage wraps the result as
 * a length-prefixed field. Zero numbers, false and empty strings are left out when writing and
 * read back as those same defaults.
 */
package com.solviro.reader.vo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍章节目录：分卷，每卷若干章节。
 * 以 protobuf 编码读写，字段如下：
 * <pre>
 * message ChapterProto { repeated Volume volume = 1; }
 * message Volume { int32 volumeId = 1; string volumeName = 2; repeated Chapter chapter = 3; }
 * message Chapter { int32 chapterId = 1; string chapterName = 2; bool vip = 3; int32 price = 4; }
 * </pre>
 * 格式不对的数据在解析时抛出 IllegalArgumentException。
 */
public class ChapterProto {

	/**
	 * Wire types taken from the low three bits of a tag. Group types 3 and 4 are not listed, so
	 * skip rejects them.
	 */
	private static final int WIRE_VARINT = 0;
	private static final int WIRE_FIXED64 = 1;
	private static final int WIRE_LENGTH_DELIMITED = 2;
	private static final int WIRE_FIXED32 = 5;

	private final List<Volume> volumeList = new ArrayList<Volume>();

	public int getVolumeCount() {
		return volumeList.size();
	}

	public Volume getVolume(int index) {
		return volumeList.get(index);
	}

	public void addVolume(Volume volume) {
		volumeList.add(volume);
	}

	public static ChapterProto parseFrom(byte[] data) {
		ChapterProto proto = new ChapterProto();
		// The first reader covers the whole array. A null array throws NullPointerException here,
		// before any parsing starts.
		Reader reader = new Reader(data, 0, data.length);
		while (reader.hasMore()) {
			// tag >>> 3 is the field number and tag & 7 is the wire type. For example, tag 10 is
			// field 1 with wire type 2.
			int tag = (int) reader.readVarint();
			// Only field 1 with the length-delimited wire type is read as a volume. Anything else,
			// including field 1 with another wire type, is skipped.
			if (tag >>> 3 == 1 && (tag & 7) == WIRE_LENGTH_DELIMITED) {
				// readMessage returns a Reader limited to the volume's bytes and moves this reader
				// past them, so Volume.parse cannot read beyond its own length.
				proto.volumeList.add(Volume.parse(reader.readMessage()));
			} else {
				reader.skip(tag & 7);
			}
		}
		return proto;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Volume volume : volumeList) {
			writeMessage(out, 1, volume.toByteArray());
		}
		return out.toByteArray();
	}

	public static class Volume {
		private int volumeId;
		private String volumeName = "";
		private final List<Chapter> chapterList = new ArrayList<Chapter>();

		/**
		 * Used only by parse, which starts from the defaults and fills in the fields it finds.
		 */
		Volume() {
		}

		public Volume(int volumeId, String volumeName) {
			this.volumeId = volumeId;
			this.volumeName = volumeName;
		}

		public int getVolumeId() {
			return volumeId;
		}

		public String getVolumeName() {
			return volumeName;
		}

		public int getChapterCount() {
			return chapterList.size();
		}

		public Chapter getChapter(int index) {
			return chapterList.get(index);
		}

		/**
		 * Inserts at index and shifts later chapters along. The index must be between 0 and
		 * getChapterCount(), or ArrayList throws.
		 */
		public void addChapter(int index, Chapter chapter) {
			chapterList.add(index, chapter);
		}

		public void removeChapter(int index) {
			chapterList.remove(index);
		}

		static Volume parse(Reader reader) {
			Volume volume = new Volume();
			while (reader.hasMore()) {
				int tag = (int) reader.readVarint();
				int field = tag >>> 3;
				int wireType = tag & 7;
				if (field == 1 && wireType == WIRE_VARINT) {
					// The cast keeps the low 32 bits, so a negative id written as a 10-byte varint
					// reads back unchanged.
					volume.volumeId = (int) reader.readVarint();
				} else if (field == 2 && wireType == WIRE_LENGTH_DELIMITED) {
					// If a field appears more than once, the last value read wins, here and for
					// every other single field.
					volume.volumeName = reader.readString();
				} else if (field == 3 && wireType == WIRE_LENGTH_DELIMITED) {
					volume.chapterList.add(Chapter.parse(reader.readMessage()));
				} else {
					reader.skip(wireType);
				}
			}
			return volume;
		}

		byte[] toByteArray() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			writeVarintField(out, 1, volumeId);
			writeString(out, 2, volumeName);
			// Each chapter is written as its own length-prefixed field 3, in list order, which
			// parse reads back in the same order.
			for (Chapter chapter : chapterList) {
				writeMessage(out, 3, chapter.toByteArray());
			}
			return out.toByteArray();
		}
	}

	public static class Chapter {
		private int chapterId;
		private String chapterName = "";
		private boolean vip;//收费章节
		private int price;//章节价格

		Chapter() {
		}

		public Chapter(int chapterId, String chapterName, boolean vip, int price) {
			this.chapterId = chapterId;
			this.chapterName = chapterName;
			this.vip = vip;
			this.price = price;
		}

		public int getChapterId() {
			return chapterId;
		}

		public String getChapterName() {
			return chapterName;
		}

		public boolean getVip() {
			return vip;
		}

		public int getPrice() {
			return price;
		}

		static Chapter parse(Reader reader) {
			Chapter chapter = new Chapter();
			while (reader.hasMore()) {
				int tag = (int) reader.readVarint();
				int field = tag >>> 3;
				int wireType = tag & 7;
				if (field == 1 && wireType == WIRE_VARINT) {
					chapter.chapterId = (int) reader.readVarint();
				} else if (field == 2 && wireType == WIRE_LENGTH_DELIMITED) {
					chapter.chapterName = reader.readString();
				} else if (field == 3 && wireType == WIRE_VARINT) {
					// Any non-zero varint counts as true.
					chapter.vip = reader.readVarint() != 0;
				} else if (field == 4 && wireType == WIRE_VARINT) {
					chapter.price = (int) reader.readVarint();
				} else {
					reader.skip(wireType);
				}
			}
			return chapter;
		}

		byte[] toByteArray() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			writeVarintField(out, 1, chapterId);
			writeString(out, 2, chapterName);
			// Only true is written. A missing field 3 parses as false.
			if (vip) {
				writeVarintField(out, 3, 1);
			}
			writeVarintField(out, 4, price);
			return out.toByteArray();
		}
	}

	private static void writeVarint(ByteArrayOutputStream out, long value) {
		// Writes seven bits at a time, lowest group first, with the high bit set on every byte
		// except the last. For example, 300 becomes 0xAC 0x02.
		while ((value & ~0x7FL) != 0) {
			out.write((int) ((value & 0x7F) | 0x80));
			// The unsigned shift means a negative value, sign-extended to 64 bits, still ends
			// after ten bytes.
			value >>>= 7;
		}
		out.write((int) value);
	}

	private static void writeVarintField(ByteArrayOutputStream out, int field, int value) {
		// Zero is never written, so parse leaves the field at 0.
		if (value == 0) {
			return;
		}
		// The key is the field number shifted left by 3, ORed with the wire type. Field 4 gives
		// 32.
		writeVarint(out, (field << 3) | WIRE_VARINT);
		// 负数按 int32 的规则写成 10 字节
		writeVarint(out, value);
	}

	private static void writeMessage(ByteArrayOutputStream out, int field, byte[] bytes) {
		// Key, then byte length, then the bytes. For example, a 5-byte chapter under field 3
		// starts with 0x1A 0x05.
		writeVarint(out, (field << 3) | WIRE_LENGTH_DELIMITED);
		writeVarint(out, bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	private static void writeString(ByteArrayOutputStream out, int field, String value) {
		// Null and empty are both left out, so parse yields an empty string in either case, never
		// null.
		if (value == null || value.length() == 0) {
			return;
		}
		try {
			writeMessage(out, field, value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 按 protobuf 编码读取一段字节
	 */
	static class Reader {
		/**
		 * All nested readers share data. Each one moves only its own pos, up to its own exclusive
		 * end.
		 */
		private final byte[] data;
		private int pos;
		private final int end;

		Reader(byte[] data, int offset, int end) {
			this.data = data;
			this.pos = offset;
			this.end = end;
		}

		boolean hasMore() {
			return pos < end;
		}

		long readVarint() {
			long result = 0;
			// Takes at most ten bytes, for shifts 0 to 63. A longer run of continuation bytes is
			// rejected as malformed.
			for (int shift = 0; shift < 64; shift += 7) {
				// Checks this reader's end, not the array's, so a varint cannot run into the next
				// field.
				if (pos >= end) {
					throw new IllegalArgumentException("truncated varint");
				}
				byte b = data[pos++];
				result |= (long) (b & 0x7F) << shift;
				if ((b & 0x80) == 0) {
					return result;
				}
			}
			throw new IllegalArgumentException("malformed varint");
		}

		Reader readMessage() {
			int length = (int) readVarint();
			// length < 0 catches a length varint that turns negative after the int cast. The
			// second test rejects a length that would pass this reader's end.
			if (length < 0 || length > end - pos) {
				throw new IllegalArgumentException("truncated message");
			}
			// The child covers pos to pos + length, and this reader jumps past that range, so
			// those bytes are read only through the child.
			Reader reader = new Reader(data, pos, pos + length);
			pos += length;
			return reader;
		}

		String readString() {
			Reader reader = readMessage();
			try {
				// Decodes the child's byte range from the shared array. The child reader is used
				// only for its bounds.
				return new String(data, reader.pos, reader.end - reader.pos, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}

		void skip(int wireType) {
			switch (wireType) {
				case WIRE_VARINT:
					readVarint();
					break;
				case WIRE_FIXED64:
					// Fixed-width fields are skipped by moving pos alone. The check below catches
					// a jump past end.
					pos += 8;
					break;
				case WIRE_LENGTH_DELIMITED:
					readMessage();
					break;
				case WIRE_FIXED32:
					pos += 4;
					break;
				default:
					throw new IllegalArgumentException("unknown wire type " + wireType);
			}
			if (pos > end) {
				throw new IllegalArgumentException("truncated field");
			}
		}
	}
}
