/*
 * Appends an encrypted metadata stamp to the end of an existing file and reads it back. writeStamp
 * serializes the header fields, appends their SHA-1 digest, encrypts the result with AES/CBC and
 * appends it, followed by a 16-byte trailer of the magic number and the file's pre-stamp length.
 * readStamp works backwards from that trailer to find the stamp, decrypts it and rebuilds a
 * ContainerHeader, returning null if the trailer, the stamp's bounds or the digest do not match.
 */
package pearson.repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StampFile {
    /**
     * Written as the first long of the trailer; readStamp accepts a trailer only when this value
     * is present.
     */
    public static final long VERSION1_MAGIC_NUMBER = -7542242459124786238L;
    
    private static final byte[] AES_KEY      = new byte[32];
    private static final byte[] IV_BYTES     = new byte[16];
    private static final SecretKey SECRET_KEY = new SecretKeySpec(AES_KEY, "AES");
    private static final IvParameterSpec IV_SPEC = new IvParameterSpec(IV_BYTES);
    
    /**
     * Returns null for files too small or lacking a valid trailer, but throws IOException if the
     * located bytes fail to decrypt or parse.
     */
    public ContainerHeader readStamp(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        
        if(raf.length() <= 16) {
            raf.close();
            return null; //file too small, can't have a stamp
        }
        
        long stampStart, fileSize;
        byte[] stampBytes;
        
        try {
            fileSize = raf.length();
            //seek to start of metadata
            raf.seek(fileSize - 16);
            // The trailer is the last 16 bytes: the magic number, then the offset where the stamp
            // begins.
            long stamp = raf.readLong();
            stampStart = raf.readLong();
            
            // if we find the magic number, we assume the file has a header.
            if(stamp != VERSION1_MAGIC_NUMBER)
                return null;

            // The offset must point inside the file and before the trailer; early returns in this
            // block still close the file through the finally clause.
            if(stampStart < 0 || stampStart >= (fileSize - 16))
                return null;
            
            // Example: a 1000-byte file whose trailer holds offset 900 yields a stamp of (1000 -
            // 16) - 900 = 84 bytes, which falls within the accepted range.
            int stampLength = (int)((fileSize - 16) - stampStart);
            if(stampLength < 39 || stampLength > 131120)
                return null; //requires at least 39 bytes
            
            stampBytes = new byte[stampLength];
            raf.seek(stampStart);
            raf.readFully(stampBytes);
        }
        finally {
            raf.close();
        }
        
        byte[] headerBytes = decrypt(stampBytes);
        DataInputStream s = new DataInputStream(new ByteArrayInputStream(headerBytes));
        
        ContainerHeader header = new ContainerHeader(VERSION1_MAGIC_NUMBER);
        header.testCenterID = s.readInt();
        header.examVersionID = s.readInt();
        header.vtsSoftwareVersion = s.readUTF();
        header.isContainerMode = s.readBoolean();
        header.isProduction = s.readBoolean();
        header.environmentName = s.readUTF();
        // The stamp offset is the length the file had before stamping, because writeStamp records
        // that length in the trailer.
        header.originalFileSize = stampStart;
        
        byte[] sha1Digest = new byte[20];
        s.readFully(sha1Digest);
        
        // The last 20 plaintext bytes are the SHA-1 of everything before them; a mismatch rejects
        // the stamp.
        if(!Arrays.equals(sha1Digest, sha1(Arrays.copyOf(headerBytes, headerBytes.length - 20))))
            return null;
        else
            return header;
    }
    
    /**
     * Appends to whatever the file already holds, so a second call stamps the first stamp too, and
     * readStamp then sees only the newest one.
     */
    public void writeStamp(File file, int testCenterID, int examVersionID, String vtsSoftwareVersion, boolean isContainerMode, boolean isProduction, String environmentName) throws IOException {
        if(!file.exists())
            throw new FileNotFoundException(file + " does not exist");
        
        ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
        DataOutputStream s = new DataOutputStream(bufStream);
        
        s.writeInt(testCenterID);
        s.writeInt(examVersionID);
        s.writeUTF(vtsSoftwareVersion);
        s.writeBoolean(isContainerMode);
        s.writeBoolean(isProduction);
        s.writeUTF(environmentName);
        s.flush();
        // Digest covers only the fields written so far and is placed after them, matching the
        // split readStamp verifies.
        s.write(sha1(bufStream.toByteArray()));
        s.flush();
        
        byte[] encrypted = encrypt(bufStream.toByteArray());
        // Captured before opening the file for writing so it marks where the stamp starts.
        long length = file.length();
        
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.seek(length);
            raf.write(encrypted);
            // The trailer must follow the encrypted bytes directly, since readStamp derives the
            // stamp length from the gap between the offset and the trailer.
            raf.writeLong(VERSION1_MAGIC_NUMBER);
            raf.writeLong(length);
        } finally {
            raf.close();
        }
    }
    
    /**
     * Return the SHA-1 digest of bytes.
     */
    private byte[] sha1(byte[] bytes) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(bytes);
            return md.digest();
        }
        catch (NoSuchAlgorithmException e) {
            // Wrapped so callers deal only with IOException, matching the other I/O failures here.
            throw new IOException(e);
        }
    }
    
    /**
     * Return encrypted bytes.
     */
    private byte[] encrypt(byte[] decryptedBytes) throws IOException {
        try {
            // Padding and the shared IV must be the same in decrypt, or stamped files cannot be
            // read back.
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SECRET_KEY, IV_SPEC);
            return c.doFinal(decryptedBytes);
        }
        catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Return decrypted bytes.
     */
    private byte[] decrypt(byte[] encryptedBytes) throws IOException {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SECRET_KEY, IV_SPEC);
            return c.doFinal(encryptedBytes);
        }
        catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
