/*
 * Scrambles content in place from a key. The first loop folds slen key values into SAFetch,
 * subtracting and adding in turn, and SAFetch % 15 selects one of fifteen nibble transforms; the
 * second loop rewrites each of the first clen content values as an 8-bit result.
 */
package com.vallavel.sdk;

public class Security {

	public static void Encryption(int[] security, int slen, int[] content, int clen) {
		int SAFetch = 0, SAStep = 0, a = 0, b, c, mode, pos = 0;
		// 动态密钥技术 算法模式选择
		for (int i = slen; i > 0; i--) {
			if (SAStep > 0) {
				c = security[a] & 0xff;
				SAFetch = c + SAFetch & 0xff;
				a++;
				SAStep = 0;
			} else {
				c = security[a] & 0xff;
				SAFetch = SAFetch - c & 0xff;
				a++;
				SAStep = 1;
			}
		}
		mode = SAFetch % 15 & 0xff;
		// 算法处理
		for (int j = clen; j > 0; j--) {
			// j runs from clen down to 1, so the modulo never divides by zero.
			b = SAFetch % j & 0xff;
			// Negates content plus offset modulo 256, e.g. 3 + 2 gives ~5 & 0xff = 250, plus 1 =
			// 251.
			b = (~(content[pos] + b) & 0xff) + 1 & 0xff;
			int h = b & 0xf0; // 高位
			int m = b & 0x0f; // 低位
			switch (mode) {
			case 0: // 高低位互换
				h = h >> 4;
				m = m << 4;
				break;

			case 1:
				h = h + j * 2;
				m = m + j % 4;
				break;

			case 2:
				h = h + j % 5;
				m = m + 1;
				break;

			case 3:
				h = h >> 2;
				m = m << 2;
				break;

			case 4:
				h = h - 5;
				m = m + 4;
				break;

			case 5:
				h = h % 7;
				m = m + 4;
				break;

			case 6:
				h = h + j;
				break;

			case 7:
				h = h - j;
				m = m + j % 2;
				break;

			case 8:
				h = h ^ 0xffffffff;
				m = m + j % 6;
				break;

			case 9:
				h = h + j % 3;
				m = m + j;
				break;

			case 10:
				m = m + 1;
				break;

			case 11:

				break;

			case 12:
				h = h - j;
				m = m + 4;
				break;

			case 13:

				m = m + j;
				break;
			case 14:
				h = h - 2;
				m = m - 4;
				break;
			}
			b = h | m;
			content[pos] = (b & 0xff);
			pos++;
		}
	}

}
