package tv.yixia.base.util;

/**
 * Rc4加解密
 *
 * <p>
 * 使用步骤参考 <br>
 * 1 : 加密字符串encryptToHex得到16进制字符串 {@link Rc4Utils#encryptToHex(String,String)} <br>
 * 2 : 对要加密的字符串数组进行加密 encryptBytes {@link Rc4Utils#encryptBytes(byte[],String)} <br>
 * 3 : 对16进制字符串解密 decryptHex {@link #decryptHex(String, String)} <br>
 * </P>
 */
public final class Rc4Utils {

    /**
     * 加密字节为String
     * 
     * @param data
     *            数据
     * @param key
     *            密码
     * @return 加密数据
     */
    public static String encryptBytes(byte[] data, String key) {
        if (data != null) {
            if (key != null) {
                return bytesToString(crypt(data, key));
            }
        }
        return null;
    }

    /**
     * 解密16进制数据为字符串
     * 
     * @param data
     *            16进制加密的数据
     * @param key
     *            密码
     * @return 解密后的字符串
     */
    public static String decryptHex(String data, String key) {
        if (data != null) {
            if (key != null) {
                return new String(crypt(hexToBytes(data), key));
            }
        }
        return null;
    }

    /**
     * 加密字符串
     * 
     * @param data
     *            数据
     * @param key
     *            密钥
     * @return 加密后的字节
     */
    public static byte[] encryptToBytes(String data, String key) {
        if (data != null) {
            if (key != null) {
                return crypt(data.getBytes(), key);
            }
        }
        return null;
    }

    /**
     * 加密字符串为16进制
     * 
     * @param data
     *            数据
     * @param key
     *            密钥
     * @return 加密后 16进制数据
     */
    public static String encryptToHex(String data, String key) {
        if (data != null) {
            if (key != null) {
                return toHexString(bytesToString(encryptToBytes(data, key)));
            }
        }
        return null;
    }

    /**
     * 将每个字节逐一转为字符并拼接成字符串
     * 
     * @param ba
     *            字节数据
     * @return 拼接后的字符串
     */
    private static String bytesToString(byte[] ba) {
        StringBuffer str = new StringBuffer(ba.length);
        for (int i = 0; i < ba.length; i++) {
            str.append((char) ba[i]);
        }
        return str.toString();
    }

    /**
     * 创建密钥表
     * 
     * @param key
     *            密钥
     * @return 密钥表
     */
    private static byte[] createKeyBox(String key) {
        byte[] byteKey = key.getBytes();

        byte[] keyBox = new byte[256];
        for (int i = 0; i < 256; i++) {
            keyBox[i] = (byte) i;
        }

        if (byteKey != null && byteKey.length != 0) {
            int i = 0, j = 0, k = 0;
            for (i = 0; i < 256; i++) {
                j = (j + (byteKey[k] & 0xff) + (keyBox[i] & 0xff)) & 0xff;
                byte temp = keyBox[i];
                keyBox[i] = keyBox[j];
                keyBox[j] = temp;
                k = (k + 1) % byteKey.length;
            }
        } else {
            keyBox = null;
        }
        return keyBox;
    }

    /***
     * Encrypt/Decrypt the data.
     * 
     * @param binaryData
     *            字节数据
     * @param key
     *            密钥
     * @return 后的字节
     */
    private static byte[] crypt(byte[] binaryData, String key) {
        byte[] keyBox = createKeyBox(key);
        byte[] cipher = new byte[binaryData.length];
        int x = 0, y = 0, t = 0;
        for (int i = 0; i < binaryData.length; i++) {
            x = (x + 1) & 0xff;
            y = (y + (keyBox[x] & 0xff)) & 0xff;

            byte temp = keyBox[x];
            keyBox[x] = keyBox[y];
            keyBox[y] = temp;
            t = ((keyBox[x] & 0xff) + (keyBox[y] & 0xff)) & 0xff;
            cipher[i] = (byte) (keyBox[t] ^ binaryData[i]);
        }
        return cipher;
    }

    /**
     * 字符串转16进制
     * 
     * @param str
     *            字节
     * @return 16进制字符串
     */
    private static String toHexString(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int b = str.charAt(i);
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1)
                hex = "0" + hex;
            result += hex;
        }
        return result;
    }

    /**
     * 16进制数据转字节
     * 
     * @param data
     *            数据
     * @return 字节
     */
    private static byte[] hexToBytes(String data) {
        int len = data.length();
        byte[] arr = new byte[len / 2];
        byte[] _data = data.getBytes();
        for (int i = 0; i < len / 2; i++) {
            arr[i] = combineNibbles(_data[i * 2], _data[i * 2 + 1]);
        }
        return arr;
    }

    /**
     * 16进制组合
     * 
     * @param h
     *            高位
     * @param l
     *            低位
     * @return 一个字节
     */
    private static byte combineNibbles(byte h, byte l) {
        char c1 = 0, c2 = 0;
        c1 = (char) ((char) Byte.decode("0x" + new String(new byte[] { h })).byteValue() << 4);
        c2 = (char) Byte.decode("0x" + new String(new byte[] { l })).byteValue();
        return (byte) (c1 ^ c2);
    }

}
