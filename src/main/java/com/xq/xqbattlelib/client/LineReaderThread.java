/*
 * Splits a byte stream into frames ended by CR LF for the reading thread, keeping the bytes of an
 * unfinished frame between reads. readCmds reads until at least one frame is complete, and
 * splitFrames hands out frames and keeps the tail in pending.
 */
package com.xq.xqbattlelib.client;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;

abstract class LineReaderThread extends Thread {
	
	private byte[] readBuffer = new byte[1024];
	
	/**
	 * If this value is null, it means last position is end of a byte package.
	 */
	private ByteArrayOutputStream pending;
	
	/**
	 * Last byte of the previous read, so a CR ending one read and an LF starting the next still
	 * end a frame.
	 */
	private byte lastByte;
	
	/**
	 * For example, with reads of "ab\r" then "\ncd\r\n", the first is kept in pending. The second
	 * sees LF at index 0 after a CR, emits "ab", then recurses from index 1 and emits "cd". Empty
	 * frames are dropped.
	 */
	private void splitFrames(LinkedList<byte[]> frames, byte[] bytes, int beginOfThis, int endOfThis){
		boolean noMoreReading = false;
		for(int i = beginOfThis; i < endOfThis; i++){
			if(bytes[i] == JsonCodec.CRLF[1]){
				if(i == beginOfThis){
					//The CR of this CR LF may end the previous read.
					if(pending == null || lastByte != JsonCodec.CRLF[0]){
						continue;
					} else {
						byte[] last = pending.toByteArray();
						if(last.length > 1){
							frames.add(Arrays.copyOf(last, last.length - 1));
						}
						pending = null;
						int newBegin = i + 1;
						if(newBegin < endOfThis){
							splitFrames(frames, bytes, newBegin, endOfThis);
						}
						noMoreReading = true;
						break;
					}
				} else if(bytes[i - 1] == JsonCodec.CRLF[0]){
					byte[] part;
					if(i - 1 == beginOfThis){
						part = null;
					} else {
						// Bytes from beginOfThis up to the CR, e.g. begin 1 and LF at 4 gives 2.
						int length = i - beginOfThis + 1 - 2;
						part = new byte[length];
						System.arraycopy(bytes, beginOfThis, part, 0, part.length);
					}
					if(pending == null){
						if(part != null){
							frames.add(part);
						}
					} else {
						if(part == null){
							//ByteArrayOutputStream#toByteArray would return a new array.
							frames.add(pending.toByteArray());
						} else {
							byte[] last = pending.toByteArray();
							byte[] whole = Arrays.copyOf(last, last.length + part.length);
							System.arraycopy(part, 0, whole, last.length, part.length);
							frames.add(whole);
						}
					}
					pending = null;
					int newBegin = i + 1;
					if(newBegin < endOfThis){
						splitFrames(frames, bytes, newBegin, endOfThis);
					}
					noMoreReading = true;
					break;
				}
			}
		}
		if(!noMoreReading){
			if(pending == null){
				pending = new ByteArrayOutputStream(1024);
			}
			pending.write(bytes, beginOfThis, endOfThis - beginOfThis);
			lastByte = bytes[endOfThis - 1];
		}
	}
	
	public LinkedList<byte[]> readCmds(InputStream is) throws IOException {
		LinkedList<byte[]> cmds = new LinkedList<byte[]>();
		while(cmds.size() == 0){
			int read = is.read(readBuffer);
			// End of stream becomes EOFException, which run treats as a lost connection.
			if(read == -1){
				throw new EOFException();
			} else {
				splitFrames(cmds, readBuffer, 0, read);
			}
		}
		return cmds;
	}
}
