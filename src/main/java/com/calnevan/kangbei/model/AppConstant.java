package com.calnevan.kangbei.model;

public class AppConstant {

    public static final String KB_NEWCLASS_ID = "orderclasscode";
    public static final String KB_CLASS_ID = "ClassCode";
    public static final String CLASS_ID = "classid";

    /**
     * Every code below is a String rather than a number, so callers must compare with equals, not
     * ==.
     */
    public static final String CLASS_ID_1= "23864";
    public static final String CLASS_ID_2= "23885";
    public static final String CLASS_ID_3= "23863";
    public static final String CLASS_ID_4= "23865";
    public static final String CLASS_ID_5= "23878";
    public static final String CLASS_ID_6= "23866";
    public static final String CLASS_ID_7= "23879";
    public static final String CLASS_ID_8= "23928";
    public static final String CLASS_ID_9= "23928";



    public static final String KB_CLASS_ORDER_ID = "orderclasscode";
    public static final String PRODUCT_ID = "ID";
    public static final String POKEMON_CLASS_ID_ALL = "0";
    public static final String POKEMON_CLASS_ID_NEW = "23927";
    public static final String POKEMON_CLASS_ID_FOOD = "23925";
    public static final String POKEMON_CLASS_ID_TEA = "23924";
    public static final String POKEMON_CLASS_ID_APPLIANCE = "23926";
    public static final String POKEMON_CLASS_ID_HOT = "0";

    /**
     * These codes are zero-padded to three characters, so parsing them as integers loses the
     * padding; for example "005" becomes 5.
     */
    public static final String CLASS_ID_XINPIN = "001";
    public static final String CLASS_ID_LIPIN = "002";
    public static final String CLASS_ID_SHENGZHI = "003";
    public static final String CLASS_ID_YINGYANG = "005";
    public static final String CLASS_ID_MEIRONG = "006";
    public static final String CLASS_ID_YINGYOU = "007";
    public static final String CLASS_ID_JINZHI = "008";
    public static final String CLASS_ID_LIBAO = "009";

    /**
     * Both five-character codes begin with "002", which is the value of CLASS_ID_LIPIN, so a
     * startsWith("002") test matches all three constants.
     */
    public static final String CLASS_ID_SHITI = "00201";
    public static final String CLASS_ID_XUNI = "00202";

    /**
     * Declaration order does not follow the numeric suffix: EV_ID_2 is declared last and holds the
     * highest value here, "1723".
     */
    public static final String EV_ID_1 = "1715";
    public static final String EV_ID_3 = "1716";
    public static final String EV_ID_4 = "1717";
    public static final String EV_ID_5 = "1719";
    public static final String EV_ID_6 = "1720";
    public static final String EV_ID_7 = "1721";
    public static final String EV_ID_8 = "1722";
    public static final String EV_ID_2 = "1723";
}
