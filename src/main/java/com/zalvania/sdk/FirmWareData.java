/*
 * Holds a firmware image and turns it into the packets of an over-the-air update in one of three
 * protocol versions, with version 2 as the default. The caller sets the version first, then passes
 * the image to setData, which derives the length and block count that getHead, nextBlock, isLast,
 * isFinish and getStopMessage all read. getHead builds the header packet. nextBlock is then called
 * repeatedly to produce each data packet, advancing the block counter and byte offset together,
 * and isLast and isFinish report where that counter stands. For version 3, the header and stop
 * messages carry a CRC-16 of the whole image computed by crc_16.
 */
package com.zalvania.sdk;

import com.zalvania.sdk.utils.L;

public class FirmWareData {

    private byte[] data;
    public static final int OAD_BLOCK_SIZE = 16;
    /**
     * Index of the next block nextBlock will build; it advances by one on every call that does not
     * return early, and isLast and isFinish compare it with nBlocks.
     */
    private int iBlocks = 0;
    private int nBlocks;
    /**
     * Byte offset in data where the next payload starts; only nextBlock moves it and nothing here
     * resets it, so setiBlocks changes the index without moving this offset.
     */
    private int iBytes;
    private int hardwareType;
    private int hardwareNum;
    /**
     * Selects the packet format in every method; setData reads it, so it must be set before the
     * image is passed in, or the length and block count are derived under the old version.
     */
    private int version=2;
    /**
     * Image length in bytes for versions 2 and 3; for version 1 it is the header's count of 4-byte
     * words, so byte positions there use imageHeaderLen * 4.
     */
    private int imageHeaderLen;

    /**
     * Package-private, so instances are created only by classes in com.zalvania.sdk.
     */
    FirmWareData(){
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        if (version==2) {
            imageHeaderLen = data.length;
            // Rounds up: a 40-byte image gives 40 / 16 = 2, plus one for the 8-byte remainder, so
            // 3 blocks.
            nBlocks = imageHeaderLen / OAD_BLOCK_SIZE;
            if (imageHeaderLen % 16 != 0) {
                nBlocks++;
            }
        }else if(version==1){
            // image length is stored little-endian in header bytes 6..7
            imageHeaderLen = ((((int) data[7]) << 8) & 0xFF00) + (((int) data[6]) & 0xFF);
            // Four words make one 16-byte block, so a header length of 0x0100 words (1024 bytes)
            // gives 64 blocks; the integer division drops any remainder below four words.
            nBlocks= imageHeaderLen / 4;
        }else if(version==3){
            imageHeaderLen=data.length;
            nBlocks = imageHeaderLen / OAD_BLOCK_SIZE;
            if (imageHeaderLen % 16 != 0) {
                nBlocks++;
            }
        }
        // A version other than 1, 2 or 3 stores the array but keeps the length and block count
        // from before.
        this.data = data;

    }
    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public int getHardwareNum() {
        return hardwareNum;
    }

    public void setHardwareNum(int hardwareNum) {
        this.hardwareNum = hardwareNum;
    }

    /**
     * Version 2 sends nBlocks + 1 packets (indices 0 to nBlocks), so it is done only once the
     * counter passes nBlocks; versions 1 and 3 send indices 0 to nBlocks - 1.
     */
    public boolean isFinish() {
        boolean bFinish = false;
        if(version==3){
            bFinish = iBlocks == nBlocks;
        }else if(version==1){
            bFinish = iBlocks == nBlocks;
        }else{
            bFinish = iBlocks > nBlocks;
        }
        return bFinish;
    }

    /**
     * True when the next nextBlock call will take its last-block branch, using the same index test
     * as nextBlock for each version.
     */
    public boolean isLast() {
        boolean bFinish = false;
        if(version==3){
            bFinish = iBlocks == nBlocks - 1;
        }else if(version==1){
            bFinish = iBlocks == nBlocks - 1;
        }else{
            bFinish = iBlocks == nBlocks;
        }
        return bFinish;
    }

    public int getnBlocks() {
        return nBlocks;
    }

    public void setnBlocks(int nBlocks) {
        this.nBlocks = nBlocks;
    }

    public int getiBlocks() {
        return iBlocks;
    }

    public void setiBlocks(int iBlocks) {
        this.iBlocks = iBlocks;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getHead() {
        byte[] retData = null;
        if(version==2) {
            byte[] hardware_type = new byte[2];
            byte[] hardware_version = new byte[2];
            byte[] hardware_length = new byte[4];
            // The 20-byte version 2 header is big-endian: bytes 0..1 stay zero, 2..3 hold
            // hardwareType, 4..5 hardwareNum, 6..9 the byte length, and 10..19 stay zero.
            retData = new byte[20];

            hardware_type[0] = (byte) (hardwareType >> 8);
            hardware_type[1] = (byte) hardwareType;
            L.d(String.format("hardware_type:%02x%02x", hardware_type[0], hardware_type[1]));
            hardware_version[0] = (byte) ((hardwareNum) >> 8);
            hardware_version[1] = (byte) (hardwareNum);
            L.d(String.format("hardware_version:%02x%02x", hardware_version[0], hardware_version[1]));
            hardware_length[0] = (byte) (imageHeaderLen >> 24);
            hardware_length[1] = (byte) (imageHeaderLen >> 16);
            hardware_length[2] = (byte) (imageHeaderLen >> 8);
            hardware_length[3] = (byte) (imageHeaderLen);
            L.d(String.format("version == 2hardware_length:%02x%02x%02x%02x", hardware_length[0], hardware_length[1], hardware_length[2], hardware_length[3]));


            retData[0] = (byte) 0;
            retData[1] = (byte) 0;

            retData[2] = (byte) hardware_type[0];
            retData[3] = (byte) hardware_type[1];
            retData[4] = (byte) hardware_version[0];
            retData[5] = (byte) hardware_version[1];
            retData[6] = (byte) hardware_length[0];
            retData[7] = (byte) hardware_length[1];
            retData[8] = (byte) hardware_length[2];
            retData[9] = (byte) hardware_length[3];

        }else if(version==1){
            byte[] hardware_version = new byte[2];
            byte[] hardware_length = new byte[2];
            byte[] hardware_uid = new byte[4];

            // Version 1 copies bytes 4..11 of the image's own header rather than the fields set on
            // this object, then appends four fixed bytes.
            hardware_version[0] = data[4];
            hardware_version[1] = data[5];
            L.d(String.format("hardware_version:%02x%02x", hardware_version[0], hardware_version[1]));
            hardware_length[0] = data[6];
            hardware_length[1] = data[7];
            L.d(String.format("hardware_length:%02x%02x", hardware_length[0], hardware_length[1]));
            hardware_uid[0] = data[8];
            hardware_uid[1] = data[9];
            hardware_uid[2] = data[10];
            hardware_uid[3] = data[11];
            L.d(String.format("version == 1hardware_uid:%02x%02x%02x%02x", hardware_uid[0], hardware_uid[1],hardware_uid[2],hardware_uid[3]));

            return new byte[]{hardware_version[0], hardware_version[1], hardware_length[0], hardware_length[1],
                    hardware_uid[0], hardware_uid[1], hardware_uid[2], hardware_uid[3], (byte) 12, (byte) 0, (byte) 15, (byte) 0};

        }else if(version==3){
            // Version 3 layout: byte 0 is 0x01, bytes 1..2 hold hardwareNum, 3..4 the CRC-16 of
            // the whole image, 5..8 the byte length, all big-endian; getStopMessage builds the
            // same layout with 0x00 in byte 0.
            retData=new byte[9];

            retData[0]=(byte)0x01;
            retData[1]=(byte)(hardwareNum>>8);
            retData[2]=(byte)(hardwareNum);
            byte[]crcData=crc_16(data);
            L.d(String.format("固件升级 crc_16:%02x%02x", crcData[0], crcData[1]));
            retData[3]=(byte)crcData[0];
            retData[4]=(byte)crcData[1];
            retData[5]=(byte)(imageHeaderLen>>24);
            retData[6]=(byte)(imageHeaderLen>>16);
            retData[7]=(byte)(imageHeaderLen>>8);
            retData[8]=(byte)(imageHeaderLen);
            L.d("version == 3");

        }

        // Any other version returns null.
        return retData;
    }

    /**
     * Uses the version 3 layout whatever the version is set to; crc_16 reads data.length, so data
     * must be set first or this throws.
     */
    public byte[] getStopMessage(){
        byte[] retData=new byte[9];
        retData[0]= (byte) 0x00;
        retData[1]=(byte)(hardwareNum>>8);
        retData[2]=(byte)(hardwareNum);
        byte[]crcData=crc_16(data);
        L.d(String.format("固件升级 crc_16:%02x%02x", crcData[0], crcData[1]));
        retData[3]=(byte)crcData[0];
        retData[4]=(byte)crcData[1];
        retData[5]=(byte)(imageHeaderLen>>24);
        retData[6]=(byte)(imageHeaderLen>>16);
        retData[7]=(byte)(imageHeaderLen>>8);
        retData[8]=(byte)(imageHeaderLen);
        L.d("version == 3");
        return retData;
    }

    public byte[] nextBlock() {
        byte[] writeData = null;
        if (version == 1) {
            // Version 1 packet: a 2-byte big-endian block index, then 16 bytes of image.
            writeData = new byte[18];
            writeData[0] = (byte) (iBlocks >> 8);
            writeData[1] = (byte) (iBlocks >> 0);
            // The final block copies only what is left of the image, whose header length counts
            // 4-byte words; the rest of the packet stays zero.
            if(iBlocks == nBlocks -1){
                if ((imageHeaderLen * 4 - iBytes) < OAD_BLOCK_SIZE) {
                    System.arraycopy(data, iBytes, writeData, 2, imageHeaderLen * 4 - iBytes);
                    iBytes = imageHeaderLen * 4;
                    L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
                }
                else {
                    System.arraycopy(data, iBytes, writeData, 2, OAD_BLOCK_SIZE);
                    iBytes += OAD_BLOCK_SIZE;
                    L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
                }
                try {
                    // Blocks the calling thread for one second after the final version 1 block is
                    // built, before the counter advances.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else if(iBlocks >= nBlocks -1){
                // Past the last block this returns null without advancing iBlocks, so repeated
                // calls keep returning null.
                return null;
            }else{
                System.arraycopy(data, iBytes, writeData, 2, OAD_BLOCK_SIZE);
                iBytes += OAD_BLOCK_SIZE;
                L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
            }
        } else if (version == 2) {
            // Version 2 packet: the index and the total block count, both 2 bytes big-endian, then
            // 16 bytes of image.
            writeData = new byte[20];
            writeData[0] = (byte) (iBlocks >> 8);
            writeData[1] = (byte) (iBlocks >> 0);
            writeData[2] = (byte) (nBlocks >> 8);
            writeData[3] = (byte) (nBlocks >> 0);
            // Version 2 treats iBlocks == nBlocks as the last block, so indices run 0..nBlocks and
            // that call copies whatever of the image is left, if any.
            if(iBlocks == nBlocks){
                if ((imageHeaderLen % 16) != 0) {
                    System.arraycopy(data, iBytes, writeData, 4, imageHeaderLen - iBytes);
                    iBytes = imageHeaderLen;
                    L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
                }
                else {
                    System.arraycopy(data, iBytes, writeData, 4, imageHeaderLen - iBytes);
                    iBytes = imageHeaderLen;
                    L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
                }
            }else if(iBlocks >= nBlocks){
                return null;
            }else{
                // Math.min keeps the copy inside the image, which matters only for the block
                // holding the remainder.
                System.arraycopy(data, iBytes, writeData, 4, Math.min(OAD_BLOCK_SIZE, imageHeaderLen - iBytes));
                iBytes += Math.min(OAD_BLOCK_SIZE, imageHeaderLen - iBytes);
                L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
            }
        } else if (version == 3) {
            writeData = new byte[18];
            // version 3 addresses blocks by byte offset rather than block index
            writeData[0] = (byte) (iBytes >> 8);
            writeData[1] = (byte) (iBytes >> 0);
            if(iBlocks == nBlocks -1){
                // A non-zero remainder is the size of the tail: with 40 bytes, blocks at offsets 0
                // and 16 copy 16 each, and the last copies 40 % 16 = 8 at offset 32, leaving zeros
                // at the end of the packet.
                if ((imageHeaderLen % 16) != 0) {
                    System.arraycopy(data, iBytes, writeData, 2, imageHeaderLen % 16);
                    iBytes += imageHeaderLen % 16;
                    L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
                }
                else {
                    System.arraycopy(data, iBytes, writeData, 2, OAD_BLOCK_SIZE);
                    iBytes += OAD_BLOCK_SIZE;
                    L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
                }
            }else if(iBlocks >= nBlocks -1){
                return null;
            }else{
                System.arraycopy(data, iBytes, writeData, 2, OAD_BLOCK_SIZE);
                iBytes += OAD_BLOCK_SIZE;
                L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks +":"+nBlocks);
            }
        }
        // Also reached when the version is none of 1, 2 or 3, where null is returned but the
        // counter still advances.
        iBlocks++;
        return writeData;
    }

    public static byte[] crc_16(byte[] bytes) {
        int tmp;
        int ret = 0x0000;
        for (int i = 0; i < bytes.length; i++) {
            // Swaps the two bytes of the running value, then XORs in the next input byte.
            tmp = (((ret & 0xffff) << 8) | (((ret & 0xffff) >> 8) & 0xff));
            tmp &= 0xffff;
            tmp ^= bytes[i] & 0xff;
            tmp &= 0xffff;

            // These three shift-and-XOR steps are the byte-wise form of CRC-16 with polynomial
            // 0x1021; starting from zero, an empty array yields {0, 0}.
            tmp = tmp ^ (((tmp & 0xff) >> 4) & 0xffff);
            tmp = tmp ^ ((((tmp << 8) << 4)) & 0xffff);
            ret = tmp ^ (((((tmp & 0xff) << 4) << 1) & 0xffff));
        }

        // Returned high byte first, the order in which the header and stop packets place it.
        byte[]data={(byte)(ret>>8),(byte)(ret&0xff)};
        return data;
    }
}
