/*
 * Converts a decimal integer string into Chinese numerals. Each group of four digits is built from
 * the digit and unit tables, and groups are joined with 万.
 */
package com.branedor.school.util;

/**
 * @Purpose 数字转中文
 */
public class NumberUtil {

	private static final String[] DIGITS = { "零", "一", "二", "三", "四", "五",
			"六", "七", "八", "九" };
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * @Description 阿拉伯数字转中文数字，如"1"->"一"，"12"->"十二"，"105"->"一百零五"
	 */
	public static String toChineseCharI(String digits) {
		// A string that is not an integer throws NumberFormatException; trim only removes
		// surrounding whitespace.
		int number = Integer.parseInt(digits.trim());
		if (number == 0) {
			return DIGITS[0];
		}
		String result = toChinese(number);
		// 10~19读作"十X"而不是"一十X"
		if (number >= 10 && number < 20) {
			result = result.substring(1);
		}
		return result;
	}

	private static String toChinese(int number) {
		if (number >= 10000) {
			int low = number % 10000;
			String high = toChinese(number / 10000) + "万";
			if (low == 0) {
				return high;
			}
			// A 零 joins a lower group below 1000: 10005 becomes 一万 + 零 + 五 = 一万零五, while 11000
			// becomes 一万一千.
			return high + (low < 1000 ? DIGITS[0] : "") + toChinese(low);
		}
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int unit = 3; unit >= 0; unit--) {
			int pow = (int) Math.pow(10, unit);
			int digit = number / pow % 10;
			if (digit == 0) {
				// A gap is marked only after a nonzero digit has been written. Inner zeros
				// therefore collapse to one 零 and trailing zeros add nothing: 105 gives 一百零五, and
				// 100 gives 一百.
				zero = sb.length() > 0;
			} else {
				if (zero) {
					sb.append(DIGITS[0]);
					zero = false;
				}
				sb.append(DIGITS[digit]).append(UNITS[unit]);
			}
		}
		return sb.toString();
	}
}
