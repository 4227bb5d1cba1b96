package com.alvevex.gymwolf;

public class WeightUtils {

    public static final float LBS_PER_KG = 2.20462f;
    private static final int PRECISION = 1;

    /**
     * Unparsable input counts as 0, and a comma is accepted as the decimal mark. For example,
     * "100" kg to lb gives 220.5, and "100" lb to kg gives 45.359, rounded to 45.4.
     */
    public static double convertWeight(String strWeight, String fromUnits, String toUnits) {
        double numericWeight = 0;

        try {
            numericWeight = Double.valueOf(strWeight.replace(',','.'));
        } catch (NumberFormatException e) {}

        if (toUnits.equals("lb")  && fromUnits.equals("kg")) {
            numericWeight = convertKgToLbs(numericWeight);
        }
        else if(toUnits.equals("kg")  && fromUnits.equals("lb"))
            numericWeight = convertLbsToKg(numericWeight);

        return WeightUtils.round(numericWeight, PRECISION);
    }

    /**
     * With places 1: 220.462 * 10 = 2204.62, which rounds to 2205, giving 220.5.
     */
    private static double round(double value, int places) {
        int tenPower = (int) Math.pow(10, places);

        return ((double) Math.round(value * tenPower)) / tenPower;
    }

    public static double convertKgToLbs(double kgs) {
        return kgs * LBS_PER_KG;
    }

    public static double convertLbsToKg(double pounds) {
        return pounds / LBS_PER_KG;
    }
}
