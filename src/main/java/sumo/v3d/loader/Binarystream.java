/*
 * Reads a binary file in order from a buffered stream supplied by Project. Each reader consumes
 * its bytes, so the order of calls must match the file layout. Multi-byte values are little
 * endian, and the array readers just repeat the scalar readers.
 */
package sumo.v3d.loader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import sumo.project.Project;
import sumo.v3d.math.Vec3f;

public class Binarystream {

	FileInputStream fstream=null;
	BufferedInputStream in;
	Binarystream(String path, String filename){

		in = Project.getProject().getBufferedInputStream(path, filename);
		
	}
	
	/**
	 * After num bytes are read as the string, one more byte is consumed and dropped.
	 */
	public String readString(int num){
		try {
			byte[] b = new byte[num*1];
			in.read(b,0,b.length);
			myReadByte();
			return new String(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

	
	public float[] readFloatArray(int num){ 
		float[] arr = new float[num];
		for(int i=0;i<num;i++){
			arr[i]=readFloat();
		}
		return arr;
	}
	public int[] readIntArray(int num){ 
		int[] arr = new int[num];
		for(int i=0;i<num;i++){
			arr[i]=readInt();
		}
		return arr;
	}
	public short[]readShortArray(int num){ 
		short[] arr = new short[num];
		for(int i=0;i<num;i++){
			arr[i]=readShort();
		}
		return arr;
	}
	public byte[] readByteArray(int numElements){ 
		byte[] arr = new byte[numElements];
		for(int i=0;i<numElements;i++){
			arr[i]=myReadByte();
		}
		return arr;
	}
	Vec3f readVec3f() {
		return new Vec3f(readFloat(), readFloat(),readFloat());
	}

	
	 byte readByte(){
		try {
			return myReadByte();
		} catch (Exception e) {
		e.printStackTrace();
		}
		return 0;
	}
	 
	 /**
	  * At end of stream in.read returns -1 and leaves b[0] at 0, so 0 is returned. An exception
	  * ends the process.
	  */
	 public byte myReadByte(){
		byte[] b = new byte[1];
			try {
				in.read(b);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(0);
			}
		return b[0];

	 }

	 // little endian
	 int readInt(){
		 
		// The first byte fills bits 0 to 7. For example, bytes 01 00 00 00 give 1, and 00 01 00 00
		// give 256.
		int accum = 0;
		try {
			for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
				accum |= ((long)(myReadByte() & 0xff)) << shiftBy;
			}
		} catch (Exception e) {
			System.out.println("binarystream error...");
			e.printStackTrace();
			System.exit(0);
		}
		
		return accum;
	}
	 byte[] arr = new byte[2];
	 
	 public short readShort(){
		 try {
			 // Returns -1 when fewer than two bytes remain. For example, bytes 34 12 give 0x1234.
			 if (in.read(arr, 0, 2) < 2) return -1;
			 int start=0;
			 int low = arr[start]&0xff;
			 int high= arr[start+1]&0xff;
			 return (short)(high<<8|low);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return -1;
	 }
	
	/**
	 * Assembles the int the same way readInt does, then reinterprets its bits as an IEEE float.
	 */
	public float readFloat(){
		int accum = 0;
		try {
			for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
				accum |= ((long)(myReadByte() & 0xff)) << shiftBy;
			}
		} catch (Exception e) {
			System.out.println("binarystream error...");
			System.exit(0);
		}
		return Float.intBitsToFloat(accum);
	}
}
