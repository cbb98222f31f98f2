/*
 * DES helpers in CBC mode with PKCS5 padding. encryptDES and decryptDES form a pair: both build
 * the key from the raw key bytes and use the fixed class-level iv, with ciphertext carried as
 * Base64 text, so decryptDES reverses encryptDES for the same key. desEncrypt goes through
 * DESKeySpec, reuses the key bytes as the IV and returns raw bytes, or null if any step throws.
 */
package com.dalrafen.ebplayer.Framework.Data;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
	
	// 向量  
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8};  
    
    /** 
     * 解密
 	* 
 	* @param encryptText Base64编码的密文字符串
 	* @param encryptKey 密钥   
 	* @return 字符串
     * @throws IllegalBlockSizeException 
     * @throws InvalidKeyException 
     * @throws NoSuchPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidAlgorithmParameterException 
     */  
    public static String decryptDES(String encryptText, String encryptKey) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {    
        Base64 base64 = new Base64();
        byte[] bytesrc = base64.decode(encryptText);  
           
        IvParameterSpec ivSpec = new IvParameterSpec(iv);    
        // Key bytes come from the platform default charset, as in encryptDES, and DES needs them
        // to be 8 bytes long.
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");    
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");    
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);    
        byte decryptedData[] = cipher.doFinal(bytesrc);    

        return new String(decryptedData);    
    } 
    
    /** 
     * DES算法，加密 
     *  
     * @param content 待加密字符串 
     * @param secretKey 密钥，同时用作向量 
     * @return 加密后的byte[]，失败时为null 
     */  
    public static byte[] desEncrypt(String content, String secretKey) {  
        byte[] ciphertext = null;  
        try { 
        	//DES是加密方式 CBC是工作模式 PKCS5Padding是填充模式  
            Cipher cipher= Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer.
            DESKeySpec dks = new DESKeySpec(secretKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            Key key = keyFactory.generateSecret(dks);
            // The IV is the whole key byte array, while DES in CBC mode takes an 8-byte IV, so the
            // key should be exactly 8 UTF-8 bytes.
            IvParameterSpec ivSpec = new IvParameterSpec(secretKey.getBytes("UTF-8"));    
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            ciphertext = cipher.doFinal(content.getBytes("UTF-8"));  
        } catch (Exception e) {  
  
        }  
        // Null when any step above threw, since the catch leaves ciphertext unset.
        return ciphertext;  
    } 
    
    /**
  	 * des加密 
  	 * 使用CBC模式，需要一个向量iv
  	 * ，返回Base64编码的字符串
  	 * @param encryptText  明文字符串
  	 * @param encryptKey  密钥，需要是8字节
  	 * @return Base64编码的密文
  	 */    
  	public static String encryptDES(String encryptText, String encryptKey) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
  	{    
  		IvParameterSpec ivSpec = new IvParameterSpec(iv);    
  		SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");    
  		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");// PKCS5Padding  补码方法
  		cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);    
  		// PKCS5 padding adds 1 to 8 bytes, so the ciphertext length is the next multiple of 8
  		// above the plaintext length: 8 bytes of text give 16.
  		byte encryptedData[] = cipher.doFinal(encryptText.getBytes());    
  		
        return Base64.encode(encryptedData);  

  	}    
  	

    /** 
     * @param args 
     * @throws InvalidAlgorithmParameterException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws NoSuchPaddingException 
     */  
    public static void main(String[] args) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {  
    	// Round-trip demo: encrypts an 8-character text with an 8-character key, then prints the
    	// Base64 ciphertext and the decrypted text, which should equal the input.
    	String encryptText = "12345678";
    	String encryptKey = "12345678";
		String encryText =encryptDES(encryptText, encryptKey);  
      String decText = decryptDES(encryText, encryptKey);  
      System.out.println(encryText); 
      System.out.println(decText);  
	}
}
