/*
 * Holds the SDK's constant values; its nested class Language gives each supported language as a
 * two-letter lowercase code that callers pass as a plain string.
 */
package com.lannorio.sdk;

public class OASISPlatformConstant {

    /** The languages the SDK speaks, as language codes. */
    public static final class Language {
        /**
         * The fourteen codes follow ISO 639-1 and carry no region part.
         */
        public static final String ZH = "zh";
        public static final String PT = "pt";
        public static final String TR = "tr";
        public static final String ES = "es";
        public static final String PL = "pl";
        public static final String NL = "nl";
        public static final String SV = "sv";
        public static final String DE = "de";
        public static final String EL = "el";
        public static final String EN = "en";
        public static final String RU = "ru";
        public static final String IT = "it";
        public static final String FR = "fr";
        public static final String KO = "ko";
    }
}
