/*
 * Encrypts a UTF-8 string with an RSA public key given as a Base64-encoded X.509 string, using
 * PKCS#1 padding. encrypt builds the key through generatePublicKey, then encrypts the bytes chunk
 * by chunk and joins the cipher outputs. Any failure is logged and yields null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * rsa加密
 */
public class RsaEncryptor {
    public final static String ALGORITHM = "RSA";

    public static byte[] encrypt(String content, String publicKey) {
        byte[] encryptedBytes = null;
        ByteArrayOutputStream out = null;
        try {
            PublicKey pubKey = generatePublicKey(ALGORITHM, publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] data = content.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();

            out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += blockSize) {
                // Each chunk is at most blockSize bytes. For example, 250 data bytes with a
                // blockSize of 100 give chunks of 100, 100 and 50, and each chunk produces its own
                // ciphertext block.
                int length = data.length - i < blockSize ? data.length - i : blockSize;
                byte[] doFinal = cipher.doFinal(data, i, length);
                out.write(doFinal);
            }
            encryptedBytes = out.toByteArray();
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        return encryptedBytes;
    }

    /**
     * 根据 公钥生成器（算法）和 String 类型的密钥 ，生成 RSA 公钥
     */
    public static PublicKey generatePublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        // Throws if the Base64 text or the key encoding is invalid; encrypt catches the exception
        // and returns null.
        byte[] decodedBytes = Base64Decoder.decode(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509KeySpec);
    }

}
