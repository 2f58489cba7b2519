/*
 * Holds five String fields and six int fields, all public and mutable, and renders them as one
 * string through toString. The static initializer builds a table of eleven label strings once,
 * when the class loads. It runs each source string through a position-keyed character XOR and
 * stores the results in slot order. toString then places a label from that table before each field
 * value, in a fixed order.
 */
package cn.jiguang.d.a;

public final class e {
	/**
	 * Label table filled by the static block. toString reads its slots in the order 6, 8, 3, 2, 1,
	 * 9, 5, 0, 10, 7, 4, so the label before each field depends on that mapping and not on slot
	 * order.
	 */
	private static final String[] l;
    static {
        int state = -1;
        String[] strings = new String[11];
        int index = 0;
        String k = "";
        boolean stop = false;
        while (!stop) {
            char[] cryptKey = k.toCharArray();
            int idx = 0;
            int len = cryptKey.length;
            while (true) {
                // 长度不超过 1 时也先处理第 0 个字符
                if (idx < len || (len <= 1 && idx == 0)) {
                    char c = cryptKey[idx];
                    int cr = 0;
                    // Each character is XORed with one of five values chosen by its position
                    // modulo 5, so positions 0, 5 and 10 share the same value. Applying the same
                    // XOR twice gives back the input.
                    switch (idx % 5) {
                        case 0: cr = 13; break;
                        case 1: cr = 92; break;
                        case 2: cr = 89; break;
                        case 3: cr = 117; break;
                        default: cr = 46; break;
                    }
                    cryptKey[idx] = (char)(c ^ cr);
                    idx += 1;
                } else {
                    String ret = new String(cryptKey).intern();
                    // The state goes from -1 up to 9. Each step stores the finished string at the
                    // current index and sets up the next one, so the slots fill in order 0 to 10,
                    // and state 9 ends the outer loop.
                    switch (state) {
                        case 0: strings[index] = ret; index = 2; k = ""; state = 1; break;
                        case 1: strings[index] = ret; index = 3; k = ""; state = 2; break;
                        case 2: strings[index] = ret; index = 4; k = ""; state = 3; break;
                        case 3: strings[index] = ret; index = 5; k = ""; state = 4; break;
                        case 4: strings[index] = ret; index = 6; k = ""; state = 5; break;
                        case 5: strings[index] = ret; index = 7; k = ""; state = 6; break;
                        case 6: strings[index] = ret; index = 8; k = ""; state = 7; break;
                        case 7: strings[index] = ret; index = 9; k = ""; state = 8; break;
                        case 8: strings[index] = ret; index = 10; k = ""; state = 9; break;
                        case 9: strings[index] = ret; stop = true; break;
                        default: strings[index] = ret; index = 1; k = ""; state = 0; break;
                    }
                    break;
                }
            }
        }
        l = strings;
    }

    public e() {
    }

	public int f = 0;
	
	public int g = 0;

	public int h = 0;
	
	public int i = 0;
	
	public int j = 0;
	
	public int k = 0;
	
	/* 
	 * 将字段的值拼接起来
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
        // Output order is a, b, c, d, e, then f through k, each preceded by its label. A field set
        // to null is appended by StringBuilder as the text "null".
        sb.append(l[6]).append(a).append(l[8]).append(b);
        sb.append(l[3]).append(c);
        sb.append(l[2]).append(d);
        sb.append(l[1]).append(e);
        sb.append(l[9]).append(f);
        sb.append(l[5]).append(g);
        sb.append(l[0]).append(h);
        sb.append(l[10]).append(i);
        sb.append(l[7]).append(j);
        sb.append(l[4]).append(k);
        sb.append("");
		return sb.toString();
	}

    public String a = "";

    public String b = "";

    public String c = "";

    public String d = "";

    public String e = "";
}
