/*
 * Configurable number formatter with a lenient parser; format() sends text through parseValue and
 * then formatValue. Parsing strips a percent sign, expands k, m and b suffixes into zeros and
 * drops foreign characters. It also normalizes the decimal separator and reads a trailing minus or
 * parentheses as negative, falling back to 0 when the text cannot be parsed. Formatting scales
 * percentages, rounds to the precision and groups digits. It then places the currency symbol and
 * sign according to currencyPosition and negativeStyle, optionally wrapping negatives in an HTML
 * red font tag. The static factories preset these fields, and the setters change them afterwards.
 */
package components;

public class NumberFormat {
   public static final String COMMA = ",";
   public static final char MINUS_SIGN = '-';
   public static final char OPEN_PAREN = '(';
   public static final char CLOSE_PAREN = ')';
   public static final String PERIOD = ".";
   public static final String THOUSAND_SUFFIX = "k";
   public static final String MILLION_SUFFIX = "m";
   public static final String BILLION_SUFFIX = "b";
   /**
    * Where the currency symbol sits relative to the sign: FIRST puts the symbol outermost on the
    * left, SECOND inside a left sign, THIRD inside on the right, FOURTH outermost on the right.
    */
   public static final int POSITION_FIRST = 0;
   public static final int POSITION_SECOND = 1;
   public static final int POSITION_THIRD = 2;
   public static final int POSITION_FOURTH = 3;
   /**
    * How negatives are marked: SIGN_LEFT prefixes a minus, SIGN_RIGHT suffixes one, SIGN_PARENS
    * wraps the digits in parentheses.
    */
   public static final int SIGN_LEFT = 0;
   public static final int SIGN_RIGHT = 1;
   public static final int SIGN_PARENS = 2;
   /**
    * Passing this to setPrecision switches fixed precision off, so formatValue prints
    * Double.toString output instead.
    */
   public static final int PRECISION_NONE = -1;
   /**
    * Separator expected in input text by parseValue and format, kept apart from decimalSeparator,
    * which is used only for output.
    */
   private String parseDecimalSeparator = PERIOD;
   private boolean grouping = true;
   private String groupSeparator = COMMA;
   private String decimalSeparator = PERIOD;
   private boolean currencyShown = false;
   private String currencySymbol = "$";
   private int currencyPosition = POSITION_FIRST;
   private int negativeStyle = SIGN_LEFT;
   private boolean redNegative = false;
   private int precision = 0;
   private boolean fixedPrecision = false;
   private boolean roundDown = false;
   private boolean percent = false;

   private NumberFormat() {
   }

   public static NumberFormat forCurrency(String currencySymbol) {
      return createWithCurrency(currencySymbol, true);
   }

   /**
    * Expects a '.' decimal point and no sign, as formatValue passes the absolute value. The
    * fraction is kept behind decimalSeparator. Integer digits are then prepended right to left,
    * with groupSeparator inserted after every third digit except before the first: "1234567.5"
    * becomes "1,234,567.5" with the default separators.
    */
   private String addGrouping(String toFormat) {
      String rightPart = "";
      int decimalPointIndex = toFormat.indexOf(".");
      if(decimalPointIndex != -1) {
         rightPart = this.decimalSeparator + toFormat.substring(decimalPointIndex + 1, toFormat.length());
         toFormat = toFormat.substring(0, decimalPointIndex);
      }

      for(int itemCount = toFormat.length(); itemCount > 0; --itemCount) {
         rightPart = toFormat.charAt(itemCount - 1) + rightPart;
         if(itemCount != 1 && (toFormat.length() - itemCount + 1) % 3 == 0) {
            rightPart = this.groupSeparator + rightPart;
         }
      }

      return rightPart;
   }

   /**
    * prefix only chooses the separators: false gives comma decimals and period groups, as in
    * "1.234,50". The symbol's place is still set by currencyPosition, outermost left unless
    * changed.
    */
   public static NumberFormat createWithCurrency(String currencySymbol, boolean prefix) {
      NumberFormat instance = new NumberFormat();
      instance.setCurrencyShown(true);
      instance.setCurrencySymbol(currencySymbol);
      if(!prefix) {
         instance.setDecimalSeparator(",");
         instance.setGroupSeparator(".");
      }

      instance.setPrecision(2);
      return instance;
   }

   /**
    * Scales by 10^precision, rounds to a whole number and scales back. With precision 2, 12.3456
    * becomes 1234.56, rounds to 1235 and returns 12.35. roundDown truncates toward zero instead,
    * giving 12.34, and -12.3456 gives -12.34.
    */
   private double roundToPrecision(double value) {
      double precisionPower = Math.pow(10.0D, (double)this.precision);
      value *= precisionPower;
      if(this.roundDown) {
        if(value >= 0.0D) {
          value = Math.floor(value);
        } else {
          value = Math.ceil(value);
        }
      } else {
        value = (double)Math.round(value);
      }

      value /= precisionPower;
      return value;
   }

   public static double parseWith(String toParse, String decimalSeparator) {
      return parseWithSeparator(toParse, decimalSeparator);
   }

   private static double parseWithSeparator(String toParse, String decimalSeparator) {
      boolean percent = false;
      double result = 0.0D;
      // The percent sign is noted and removed here, and the result is divided by 100 at the end,
      // so "50%" parses to 0.5.
      if(toParse.indexOf('%') != -1) {
         toParse = toParse.replaceAll("\\%", "");
         percent = true;
      }

      // Lowercasing first lets "K" match. Suffix letters become zeros in place, so "12k" becomes
      // "12000". Every character other than the decimal separator, digits, +, -, parentheses and
      // e/E is then dropped, which removes group separators such as the comma in "1,234.5".
      toParse = toParse.toLowerCase().replaceAll("b", "000000000").replaceAll("m", "000000").replaceAll("k", "000").replaceAll("[^\\" + decimalSeparator + "\\d\\-\\+\\(\\)eE]", "");
      int pointPos = toParse.indexOf(decimalSeparator);
      // The first decimal separator becomes '.' for Double and later ones are removed: with "," as
      // separator, "1.234,56" has already lost its period and becomes "1234.56".
      if(pointPos != -1) {
         toParse = toParse.substring(0, pointPos) + "." + toParse.substring(pointPos + decimalSeparator.length()).replaceAll("\\" + decimalSeparator, "");
      }

      // Text that filters down to nothing makes charAt throw StringIndexOutOfBoundsException here,
      // outside the try block below.
      char lastChar = toParse.charAt(toParse.length() - 1);
      String valueStr;
      // A trailing minus is moved to the front: "12-" becomes "-12".
      if(lastChar == '-') {
         valueStr = toParse.substring(0, toParse.length() - 1);
         toParse = '-' + valueStr;
      } else if(toParse.charAt(0) == '(' && toParse.charAt(toParse.length() - 1) == ')') {
         valueStr = toParse.substring(1, toParse.length() - 1);
         toParse = '-' + valueStr;
      }

      try {
         // Infinite or NaN results and unparseable text both yield 0, so "1e400" returns 0 rather
         // than Infinity.
         Double parsed = new Double(toParse);
         if(Double.isInfinite(parsed.doubleValue()) || Double.isNaN(parsed.doubleValue())) {
            parsed = new Double(0.0D);
         }

         result = parsed.doubleValue();
      } catch (NumberFormatException e) {
         result = 0.0D;
      }

      if(percent) {
         result /= 100.0D;
      }

      return result;
   }

   public static double parseDouble(String toParse) {
      return parseWith(toParse, PERIOD);
   }

   public static NumberFormat newFormat() {
      return new NumberFormat();
   }

   public static NumberFormat currency() {
      return createWithCurrency("$", true);
   }

   /**
    * Precision 0 still counts as fixed, so values are rounded to whole numbers and printed without
    * group separators.
    */
   public static NumberFormat integer() {
      NumberFormat instance = new NumberFormat();
      instance.setGrouping(false);
      instance.setPrecision(0);
      return instance;
   }

   /**
    * formatValue multiplies by 100 and appends '%', so 0.1234 prints as 12.34% with two fixed
    * decimals.
    */
   public static NumberFormat percent() {
      NumberFormat instance = new NumberFormat();
      instance.setPercent(true);
      instance.setPrecision(2);
      instance.setGrouping(false);
      return instance;
   }

   // Formats the value with a fixed number of decimal digits
   private static native String toFixed(double value, int digits);

   public double parseValue(String toParse) {
      return parseWithSeparator(toParse, this.parseDecimalSeparator);
   }

   public void setParseDecimalSeparator(String separator) {
      this.parseDecimalSeparator = separator != null?separator:PERIOD;
   }

   public void setDecimalSeparator(String separator) {
      this.decimalSeparator = separator;
   }

   public void setGroupSeparator(String separator) {
      this.groupSeparator = separator;
   }

   public void setRedNegative(boolean set) {
      this.redNegative = set;
   }

   public void setGrouping(boolean grouping) {
      this.grouping = grouping;
   }

   public void setCurrencyShown(boolean shown) {
      this.currencyShown = shown;
   }

   public void setPercent(boolean percent) {
      this.percent = percent;
   }

   public void setRoundDown(boolean toRound) {
      this.roundDown = toRound;
   }

   public void setNegativeStyle(int style) {
      this.negativeStyle = style;
   }

   public void setCurrencyPosition(int position) {
      this.currencyPosition = position;
   }

   /**
    * Only -1 switches fixed precision off; other negatives keep it on and are clamped to 0, so
    * setPrecision(-3) behaves like setPrecision(0).
    */
   public void setPrecision(int precision) {
      this.fixedPrecision = precision != -1;
      if(precision < 0) {
         precision = 0;
      }

      this.precision = precision;
   }

   protected String formatValue(double value) {
      if(this.percent) {
         value *= 100.0D;
      }

      String text;
      if(this.fixedPrecision) {
         // Rounding happens on the signed value before Math.abs, so roundDown truncates toward
         // zero for both signs; the sign itself is added back below.
         text = toFixed(Math.abs(this.roundToPrecision(value)), this.precision);
      } else {
         text = Double.toString(Math.abs(value));
      }

      String withGroupingAndDecimal;
      if(this.grouping) {
         withGroupingAndDecimal = this.addGrouping(text);
      } else {
         withGroupingAndDecimal = text.replaceAll("\\" + PERIOD, this.decimalSeparator);
      }

      // Parts placed around the number, listed from left to right
      String currencyOuterLeft = "";
      String signOuterLeft = "";
      String currencyInnerLeft = "";
      String signInnerLeft = "";
      String signInnerRight = "";
      String currencyInnerRight = "";
      String signOuterRight = "";
      String currencyOuterRight = "";
      String negativeLeft;
      if(this.negativeStyle == 2) {
         negativeLeft = "" + OPEN_PAREN;
      } else {
         negativeLeft = "" + MINUS_SIGN;
      }

      String negativeRight;
      if(this.negativeStyle == 2) {
         negativeRight = "" + CLOSE_PAREN;
      } else {
         negativeRight = "" + MINUS_SIGN;
      }

      // Example with currency() and -1234.5, whose digits are "1,234.50": FIRST with SIGN_LEFT
      // gives "$-1,234.50", SIGN_PARENS gives "$(1,234.50)", and SECOND with SIGN_LEFT gives
      // "-$1,234.50". A currencyPosition outside 0 to 3 shows neither sign nor symbol.
      if(this.currencyPosition == 0) {
         if(value < 0.0D) {
            if(this.negativeStyle == 0 || this.negativeStyle == 2) {
               signInnerLeft = negativeLeft;
            }

            if(this.negativeStyle == 1 || this.negativeStyle == 2) {
               signInnerRight = negativeRight;
            }
         }

         if(this.currencyShown) {
            currencyOuterLeft = this.currencySymbol;
         }
      } else if(this.currencyPosition == 1) {
         if(value < 0.0D) {
            if(this.negativeStyle == 0 || this.negativeStyle == 2) {
               signOuterLeft = negativeLeft;
            }

            if(this.negativeStyle == 1 || this.negativeStyle == 2) {
               signOuterRight = negativeRight;
            }
         }

         if(this.currencyShown) {
            currencyInnerLeft = this.currencySymbol;
         }
      } else if(this.currencyPosition == 2) {
         if(value < 0.0D) {
            if(this.negativeStyle == 0 || this.negativeStyle == 2) {
               signOuterLeft = negativeLeft;
            }

            if(this.negativeStyle == 1 || this.negativeStyle == 2) {
               signOuterRight = negativeRight;
            }
         }

         if(this.currencyShown) {
            currencyInnerRight = this.currencySymbol;
         }
      } else if(this.currencyPosition == 3) {
         if(value < 0.0D) {
            if(this.negativeStyle == 0 || this.negativeStyle == 2) {
               signInnerLeft = negativeLeft;
            }

            if(this.negativeStyle == 1 || this.negativeStyle == 2) {
               signInnerRight = negativeRight;
            }
         }

         if(this.currencyShown) {
            currencyOuterRight = this.currencySymbol;
         }
      }

      // The percent sign always comes last, after any right-side sign or symbol.
      withGroupingAndDecimal = currencyOuterLeft + signOuterLeft + currencyInnerLeft + signInnerLeft + withGroupingAndDecimal + signInnerRight + currencyInnerRight + signOuterRight + currencyOuterRight + (this.percent?"%":"");
      // The red wrapper is HTML, so the result needs an HTML-aware renderer to show as colour
      // rather than literal tags.
      if(this.redNegative && value < 0.0D) {
         withGroupingAndDecimal = "<font color=\'red\'>" + withGroupingAndDecimal + "</font>";
      }

      return withGroupingAndDecimal;
   }

   /**
    * Reads text with parseDecimalSeparator and reprints it in this instance's style, so "1234.5"
    * through currency() becomes "$1,234.50".
    */
   public String format(String toFormat) {
      return this.formatValue(this.parseValue(toFormat));
   }

   public void setCurrencySymbol(String currencySymbol) {
      this.currencySymbol = currencySymbol;
   }
}
