package com.fennovo.dsdx.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * 数字格式化
 */
public class NumberUtils {
	/**
	 * 格式化显示价格
	 * @param price 货币
	 * @return 带"￥"前缀、保留两位小数的价格
	 */
	public static String formatPrice(double price)
	{
		return "￥" + new DecimalFormat("0.00").format(price);
	}
	/**
	 * 格式化显示价格(保留两位小数)
	 * @param price 货币
	 * @return 保留两位小数的价格
	 */
	public static String formatPrice1(double price)
	{
		return new DecimalFormat("0.00").format(price);
	}
	/**
	 * 去掉货币的小数点位数
	 * @param price 货币
	 * @return 不含小数的价格
	 */
	public static String formatPrice2(double price)
	{
		// Rounds half-even: 2.5 gives "2" and 3.5 gives "4".
		return new DecimalFormat("0").format(price);
	}
	
	/**
	 * 保留两位小数
	 * 
	 * @param share
	 *            未格式化的数
	 * @return 保留两位小数的数
	 */
	public static double formatPrice3(double share) {
		// 3.14159 becomes "3.14" and then 3.14. 0.5 becomes ".50", which still parses to 0.5.
		// The point is fixed, as parseDouble reads it, whatever the device's locale.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble((df.format(share)));
	}
	
	/**
	 * 生成随机数, 范围为 [min, min + max)
	 * @param max 可取值的个数
	 * @param min 最小值
	 * @return 随机数
	 */
	public static int GetRandom(int max, int min) {
		Random random = new Random();
		// max must be positive. With max 10 and min 5 the result is 5 to 14.
		return random.nextInt(max) + min;
	}
}
