/*
 * Money and fee-rate arithmetic on BigDecimal, mostly taking and returning decimal strings. It
 * covers fen-to-yuan conversion (÷100 and ×100), expanding and reducing fee rates, and add,
 * subtract, multiply and divide with explicit scale and rounding. Blank strings and null boxed
 * values count as zero in the conversion and add/subtract helpers. The other methods parse their
 * input directly and throw on null, blank or malformed text. The rounding mode differs between
 * methods (HALF_UP, HALF_DOWN, HALF_EVEN, FLOOR, DOWN), so the helper chosen changes the result.
 */
package com.yl.shuazhanggui.mytools;

import com.alibaba.sdk.android.tool.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 钱工具类，使用该工具类计算金钱
 */
public class MoneyUtil {

    /**
     * 判断是否是金额
     *
     * @param str 传入字符串
     * @return 是否是金额
     */
    public static boolean isAmount(String str) {
        //判断小数点后2位的数字的正则表达式
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        // Accepts a non-negative number with no leading zero and at most two decimals. "0", "12.5"
        // and "12." match; "012", "-1" and "1.234" do not. A null str throws here.
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * 费率展开   2位精细化到5位
     * example: 0.6 ÷ 100 × 100000 = 600
     * @param feeValue feeValue
     * @return String
     */
    public static String rateExpand(String feeValue) {
        // Dividing by 100 is always exact for a decimal input. intValue truncates toward zero, so
        // "0.60005" becomes 600.05 and then "600".
        return String.valueOf(new BigDecimal(feeValue).divide(new BigDecimal(100)).multiply(new BigDecimal(100000)).intValue());
    }

    /**
     * 费率还原   5位精细化到2位
     * example: 600 ÷ 1000 =0.60
     *
     * @param feeValue feeValue
     * @return String
     */
    public static String rateReduce(String feeValue) {
        // The division is exact, then HALF_DOWN keeps two places: "605" gives 0.605, which becomes
        // "0.60", while "606" gives "0.61".
        return new BigDecimal(feeValue).divide(new BigDecimal(1000)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }
    public static String rateWsReduce(String feeValue) {
        // No rescale is applied, so the scale comes from the exact quotient: "600" gives "0.006".
        return new BigDecimal(feeValue).divide(new BigDecimal(100000)).toString();
    }
    /**
     * str2Bd 将str转为BigDecimal
     *
     * @param price 要转换的字符串数字
     * @return BigDecimal
     */
    public static BigDecimal str2Bd(String price) {
        return new BigDecimal(price);
    }

    /**
     * changeF2Y:将分为单位的转换为元 （除100）
     *
     * @param price 分为单位
     * @return String
     */
    public static String changeF2Y(String price) {
        if (StringUtils.isBlank(price)) {
            return "0";
        }
        // "12345" gives "123.45" and "5" gives "0.05". A fractional fen value is rounded HALF_UP:
        // "12.5" gives 0.125, which becomes "0.13".
        return new BigDecimal(price).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * changeF2Y:将分为单位的转换为元 （除100）
     *
     * @param price 分为单位
     * @return String
     */
    public static String changeIntF2Y(Integer price) {
        if (price == null) {
            return "0";
        }
        return BigDecimal.valueOf(price).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Same value as changeIntF2Y but returned as a double, so 1050 gives 10.5 and the trailing
     * zero is lost.
     */
    public static Double changeF2Y(Integer price) {
        if (price == null) {
            return 0.0;
        }
        return BigDecimal.valueOf(price).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * changeY2F:将元转为分为单位的 （乘100）
     *
     * @param price
     * @return
     */
    public static String changeY2F(String price) {
        if (StringUtils.isBlank(price)) {
            return "0";
        }

        // multiplyMoney rounds to whole fen with HALF_EVEN: "1.005" gives 100.5, which becomes
        // "100", while "1.015" gives 101.5, which becomes "102".
        return multiplyMoney(price, "100");
    }

    public static int changeY2F(float price) {
        // String.valueOf(float) gives the float's shortest decimal form, so 0.1f is read as "0.1"
        // and yields 10. Integer.valueOf throws if the product is beyond int range.
        return Integer.valueOf(multiplyMoney(String.valueOf(price), "100"));
    }

    public static int changeY2FInt(String price) {
        if (StringUtils.isBlank(price)) {
            return 0;
        }

        // A blank string returns 0. Integer.valueOf throws NumberFormatException if the whole-fen
        // result does not fit in an int.
        return Integer.valueOf(multiplyMoney(price, "100"));
    }

    /**
     * sub:减法运算
     * money1减去money2 例如:800.00减去211.00=589.00
     *
     * @param money1 被减数
     * @param money2 减数
     * @return sum
     */
    public static Double sub(Double money1, Double money2) {
        Double money1NotNull = money1 == null ? 0 : money1;
        Double money2NotNull = money2 == null ? 0 : money2;
        // new BigDecimal(double) takes the exact binary value of each operand, and HALF_UP rounds
        // that exact difference: 0.3 - 0.1 rounds to 0.20 and returns 0.2.
        return new BigDecimal(money1NotNull).subtract(new BigDecimal(money2NotNull)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static Integer subInt(Integer money1, Integer money2) {
        Integer money1NotNull = money1 == null ? 0 : money1;
        Integer money2NotNull = money2 == null ? 0 : money2;
        // intValue keeps only the low 32 bits, so a difference outside int range wraps:
        // Integer.MAX_VALUE - (-1) returns Integer.MIN_VALUE.
        return new BigDecimal(money1NotNull).subtract(new BigDecimal(money2NotNull)).intValue();
    }

    public static String sub(String money1, String money2) {
        String money1NotNull = StringUtils.isBlank(money1) ? "0" : money1;
        String money2NotNull = StringUtils.isBlank(money2) ? "0" : money2;
        // The result always has two places: "800" minus "211.5" gives "588.50".
        return new BigDecimal(money1NotNull).subtract(new BigDecimal(money2NotNull)).setScale(2, RoundingMode.HALF_UP)
                .toString();
    }

    public static String sub(String money1, String money2, int pointSize) {
        String money1NotNull = StringUtils.isBlank(money1) ? "0" : money1;
        String money2NotNull = StringUtils.isBlank(money2) ? "0" : money2;
        // pointSize sets the number of places, with HALF_UP rounding: "1.005" minus "0" at
        // pointSize 2 gives "1.01".
        return new BigDecimal(money1NotNull).subtract(new BigDecimal(money2NotNull)).setScale(pointSize, RoundingMode.HALF_UP)
                .toString();
    }

    /**
     * sum:加法运算
     * money1加money2 例如:800.00加200.00=1000.00
     *
     * @param money1
     * @param money2
     * @return
     */
    public static Double add(Double money1, Double money2) {
        Double money1NotNull = money1 == null ? 0 : money1;
        Double money2NotNull = money2 == null ? 0 : money2;
        // Exact binary values are added, then rounded HALF_UP to two places before conversion back
        // to double.
        return new BigDecimal(money1NotNull).add(new BigDecimal(money2NotNull)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * sum:加法运算
     * money1加money2 例如:800.00加200.00=1000.00
     *
     * @param money1
     * @param money2
     * @return
     */
    public static String add(String money1, String money2) {
        String money1NotNull = StringUtils.isBlank(money1) ? "0" : money1;
        String money2NotNull = StringUtils.isBlank(money2) ? "0" : money2;
        // "1.005" plus "0.001" is 1.006, which rounds to "1.01". Two blank strings give "0.00".
        return new BigDecimal(money1NotNull).add(new BigDecimal(money2NotNull)).setScale(2, RoundingMode.HALF_UP)
                .toString();
    }

    /**
     * amountAccuracySet:金额 精度--保留两位小数
     *
     * @param money
     * @return String
     */
    public static String amountAccuracySet(Double money) {
        // Rounding follows the double's shortest decimal form: 2.675 gives "2.68".
        // A null money throws on unboxing.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * except 除法运算，保留两位小数
     *
     * @param totalFee
     * @param num
     * @return String
     */
    public static String except(String totalFee, String num) {
        // "100" divided by "7" is 14.2857…, which returns "14.29". A zero divisor throws
        // ArithmeticException.
        return new BigDecimal(totalFee).divide(new BigDecimal(num), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * divide:除法运算
     *
     * @param divident 被除数
     * @param divisor  除数
     * @param pointSize 小数点后几位
     * @return
     */
    public static String divide(String divident, String divisor, int pointSize) {
        // The quotient is rounded HALF_UP to pointSize places. "1" / "8" → 0.125 →
        // "0.13" at pointSize 2, and "10" / "3" → "3.33".
        return new BigDecimal(divident).divide(new BigDecimal(divisor), pointSize, RoundingMode.HALF_UP).toString();
    }

    /**
     * 钱计算:乘法运算，结果按银行家舍入取整
     */
    public static String multiplyMoney(String money, String multiplier) {
        // Ties go to the even neighbour, and other values round to the nearest: "2.5" gives "2",
        // "3.5" gives "4", "2.6" gives "3".
        return new BigDecimal(money).multiply(new BigDecimal(multiplier)).setScale(0, RoundingMode.HALF_EVEN)
                .toString();
    }

    /**
     * multiply: 乘法运算
     *
     * @param money
     * @param nextNumber
     * @param pointSize
     * @return
     */
    public static String multiply(String money, String nextNumber, int pointSize) {
        BigDecimal decimal = new BigDecimal(money).multiply(new BigDecimal(nextNumber));
        // The unrounded product is printed to standard output before rounding.
        System.out.println(decimal.toString());
        // "5" times "0.77" is 3.85, which gives "4" at pointSize 0.
        return decimal.setScale(pointSize, RoundingMode.HALF_UP).toString();
    }

    public static String multiplyRoundingModeFloor(String money, String nextNumber, int pointSize) {
        BigDecimal decimal = new BigDecimal(money).multiply(new BigDecimal(nextNumber));
        System.out.println(decimal.toString());
        // FLOOR rounds toward negative infinity: 3.85 gives "3", but -3.85 gives "-4".
        return decimal.setScale(pointSize, RoundingMode.FLOOR).toString();
    }

    /**
     * Prints 3.85 and 1.15 (each product before rounding), then 3 and 1.
     */
    public static void main(String[] args) {

        String s = multiplyRoundingModeFloor("5","0.77",0);
        String s1 = multiplyRoundingModeFloor("5","0.23",0);

        System.out.println(s);
        System.out.println(s1);
    }
    
    public static Integer changeInt(String money) {

      // DOWN truncates toward zero: "12.99" gives 12 and "-12.99" gives -12. parseInt throws
      // beyond int range.
      return  Integer.parseInt(new BigDecimal(money).setScale(0, RoundingMode.DOWN).toString());
    }
 
    /**
     * 算数运算后的金额收敛
     *
     * @return String
     */
    public static String keepTwoDP(String money) {
    	
        // FLOOR to two places: "1.239" gives "1.23", and "-1.231" gives "-1.24".
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_FLOOR).toString();
        
    }
}
