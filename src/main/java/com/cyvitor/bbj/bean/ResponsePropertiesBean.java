/*
 * Holds one result made of an integer code, a string id and a DataBean that groups many
 * timestamped readings under sx_ and hc_ keys. Each reading is a TimeValueBean or a
 * TimeValueSBean. It is kept in a public field and can also be reached through a get/set pair
 * whose name repeats the field name. haveNull checks a fixed subset of the readings for null. The
 * two toString methods nest, so the outer one prints the DataBean's string inside its own. The
 * constructor and setters store the given references directly, so a later change to a stored
 * reading is seen through this object.
 */
package com.cyvitor.bbj.bean;

/**
 * Fields are public and also wrapped by getters and setters, so a direct write and a setter call
 * change the same state; nothing keeps code, data and id consistent with each other.
 */
public class ResponsePropertiesBean {
    public int code;
    /**
     * Can be null. Calling haveNull or any other DataBean method through a null data throws
     * NullPointerException, so check it first.
     */
    public DataBean data;
    public String id;

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so every
     * instance is created with all three values at once; data and id may be passed as null and are
     * stored without checks.
     */
    public ResponsePropertiesBean(int code, DataBean data, String id) {
        this.code = code;
        this.data = data;
        this.id = id;
    }

    /**
     * The getters return the stored references as they are, so getData() hands back the same
     * DataBean the caller may then change in place.
     */
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    /**
     * Each setter replaces a single field and leaves the others untouched; setData(null) is
     * accepted, after which getData() returns null.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ResponsePropertiesBean{" +
                "code=" + code +
                ", data=" + data +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * A reading field stays null until something assigns it, and haveNull reports whether any of
     * the fields it checks is still empty.
     */
    public static class DataBean {

        /**
         * Fields are declared in no numeric order, and toString prints them largely in this
         * declaration order rather than by number.
         */
        public TimeValueBean sx_001;
        public TimeValueBean sx_002;
        public TimeValueBean sx_047;
        public TimeValueBean sx_044;
        public TimeValueBean sx_024;
        public TimeValueBean sx_022;
        public TimeValueBean sx_045;
        public TimeValueBean sx_010;
        public TimeValueBean sx_052;
        public TimeValueBean sx_061;
        public TimeValueBean sx_058;
        public TimeValueBean sx_056;
        public TimeValueBean sx_055;
        public TimeValueBean sx_033;
        public TimeValueBean sx_050;
        public TimeValueBean sx_057;
        public TimeValueBean sx_015;
        public TimeValueBean sx_034;
        public TimeValueBean sx_030;
        public TimeValueBean sx_006;
        public TimeValueBean sx_035;
        public TimeValueBean sx_023;
        public TimeValueBean sx_039;
        public TimeValueBean sx_007;
        public TimeValueBean sx_041;
        public TimeValueBean sx_009;
        public TimeValueBean sx_054;
        public TimeValueBean sx_016;
        public TimeValueBean sx_053;
        public TimeValueBean sx_008;
        public TimeValueBean sx_018;
        public TimeValueBean sx_004;
        public TimeValueBean sx_046;
        public TimeValueBean sx_027;
        /**
         * sx_040 and sx_063 use TimeValueSBean instead of TimeValueBean, and their getter and
         * setter are typed the same way, so code that handles readings generically has to deal
         * with both types.
         */
        public TimeValueSBean sx_040;
        public TimeValueSBean sx_063;
        public TimeValueBean sx_051;
        public TimeValueBean sx_012;
        public TimeValueBean sx_020;
        public TimeValueBean sx_042;
        public TimeValueBean sx_032;
        public TimeValueBean sx_048;
        public TimeValueBean sx_019;
        public TimeValueBean sx_005;
        public TimeValueBean sx_036;
        public TimeValueBean sx_049;
        public TimeValueBean sx_026;
        public TimeValueBean sx_011;
        public TimeValueBean sx_021;
        public TimeValueBean sx_017;
        public TimeValueBean sx_037;
        public TimeValueBean sx_043;
        public TimeValueBean sx_028;
        public TimeValueBean sx_029;
        public TimeValueBean sx_025;
        public TimeValueBean sx_014;
        public TimeValueBean sx_003;
        /**
         * sx_064 is printed by toString but is not among the fields haveNull checks, so it may
         * stay null while haveNull returns false.
         */
        public TimeValueBean sx_064;
        /**
         * sx_069 is neither checked by haveNull nor printed by toString, so whether it is set
         * leaves both outputs unchanged.
         */
        public TimeValueSBean sx_069;

        /**
         * sx_038 is declared apart from the first block but is still the last operand of
         * haveNull's check.
         */
        public TimeValueBean sx_038;
        /**
         * None of hc_001 to hc_011 is checked by haveNull; all of them appear in toString right
         * after sx_064.
         */
        public TimeValueBean hc_001;
        public TimeValueBean hc_002;
        public TimeValueBean hc_003;
        public TimeValueBean hc_004;
        public TimeValueBean hc_005;
        public TimeValueBean hc_006;
        public TimeValueBean hc_007;
        public TimeValueBean hc_008;
        public TimeValueBean hc_009;
        public TimeValueBean hc_010;
        public TimeValueBean hc_011;

        /**
         * sx_066 to sx_068 are checked by haveNull yet left out of toString, so a null here makes
         * haveNull true without showing in the printed text.
         */
        public TimeValueBean sx_066;
        public TimeValueBean sx_067;
        public TimeValueBean sx_068;

        /**
         * sx_071 to sx_076 hold TimeValueSBean values; haveNull checks all six and toString prints
         * them last.
         */
        public TimeValueSBean sx_071;
        public TimeValueSBean sx_072;
        public TimeValueSBean sx_073;
        public TimeValueSBean sx_074;
        public TimeValueSBean sx_075;
        public TimeValueSBean sx_076;


        /**
         * Accessors are named get/set plus the field name, which ListData and BbjActivity look up by
         * reflection; getSx_001 and setSx_001 are a second spelling of sx_001's.
         */
        public TimeValueBean gethc_009() {
            return hc_009;
        }

        public TimeValueBean gethc_010() {
            return hc_010;
        }

        public TimeValueBean gethc_011() {
            return hc_011;
        }

        /**
         * Returns the same field as getsx_001 further down, so a value written through either
         * setter is read back by both getters.
         */
        public TimeValueBean getSx_001() {
            return sx_001;
        }

        /**
         * Accessors for the later keys come first in the class; each returns the field directly,
         * so the result is null until the field is set.
         */
        public TimeValueBean getsx_066() {
            return sx_066;
        }

        public TimeValueBean getsx_067() {
            return sx_067;
        }

        public TimeValueBean getsx_068() {
            return sx_068;
        }

        public TimeValueSBean getsx_071() {
            return sx_071;
        }

        public TimeValueSBean getsx_072() {
            return sx_072;
        }

        public TimeValueSBean getsx_073() {
            return sx_073;
        }

        public TimeValueSBean getsx_074() {
            return sx_074;
        }

        public TimeValueSBean getsx_075() {
            return sx_075;
        }

        public TimeValueSBean getsx_076() {
            return sx_076;
        }

        public TimeValueBean gethc_001() {
            return hc_001;
        }

        public TimeValueBean gethc_002() {
            return hc_002;
        }

        public TimeValueBean gethc_003() {
            return hc_003;
        }

        public TimeValueBean gethc_004() {
            return hc_004;
        }

        public TimeValueBean gethc_005() {
            return hc_005;
        }

        public TimeValueBean gethc_006() {
            return hc_006;
        }

        public TimeValueBean gethc_007() {
            return hc_007;
        }

        public TimeValueBean gethc_008() {
            return hc_008;
        }

        /**
         * The sx getters run in numeric order and skip 013, 031, 059, 060, 062, 065 and 070, for
         * which no field exists, so a lookup built from one of those numbers finds no method.
         */
        public TimeValueBean getsx_001() {
            return sx_001;
        }

        public TimeValueBean getsx_002() {
            return sx_002;
        }

        public TimeValueBean getsx_003() {
            return sx_003;
        }

        public TimeValueBean getsx_004() {
            return sx_004;
        }

        public TimeValueBean getsx_005() {
            return sx_005;
        }

        public TimeValueBean getsx_006() {
            return sx_006;
        }

        public TimeValueBean getsx_007() {
            return sx_007;
        }

        public TimeValueBean getsx_008() {
            return sx_008;
        }

        public TimeValueBean getsx_009() {
            return sx_009;
        }

        public TimeValueBean getsx_010() {
            return sx_010;
        }

        public TimeValueBean getsx_011() {
            return sx_011;
        }

        public TimeValueBean getsx_012() {
            return sx_012;
        }

        public TimeValueBean getsx_014() {
            return sx_014;
        }

        public TimeValueBean getsx_015() {
            return sx_015;
        }

        public TimeValueBean getsx_016() {
            return sx_016;
        }

        public TimeValueBean getsx_017() {
            return sx_017;
        }

        public TimeValueBean getsx_018() {
            return sx_018;
        }

        public TimeValueBean getsx_019() {
            return sx_019;
        }

        public TimeValueBean getsx_020() {
            return sx_020;
        }

        public TimeValueBean getsx_021() {
            return sx_021;
        }

        public TimeValueBean getsx_022() {
            return sx_022;
        }

        public TimeValueBean getsx_023() {
            return sx_023;
        }

        public TimeValueBean getsx_024() {
            return sx_024;
        }

        public TimeValueBean getsx_025() {
            return sx_025;
        }

        public TimeValueBean getsx_026() {
            return sx_026;
        }

        public TimeValueBean getsx_027() {
            return sx_027;
        }

        public TimeValueBean getsx_028() {
            return sx_028;
        }

        public TimeValueBean getsx_029() {
            return sx_029;
        }

        public TimeValueBean getsx_030() {
            return sx_030;
        }

        public TimeValueBean getsx_032() {
            return sx_032;
        }

        public TimeValueBean getsx_033() {
            return sx_033;
        }

        public TimeValueBean getsx_034() {
            return sx_034;
        }

        public TimeValueBean getsx_035() {
            return sx_035;
        }

        public TimeValueBean getsx_036() {
            return sx_036;
        }

        public TimeValueBean getsx_037() {
            return sx_037;
        }

        public TimeValueBean getsx_038() {
            return sx_038;
        }

        public TimeValueBean getsx_039() {
            return sx_039;
        }

        /**
         * Typed TimeValueSBean like its field, so getsx_040, getsx_063, getsx_069 and getsx_071 to
         * getsx_076 differ in return type from the other getters.
         */
        public TimeValueSBean getsx_040() {
            return sx_040;
        }

        public TimeValueBean getsx_041() {
            return sx_041;
        }

        public TimeValueBean getsx_042() {
            return sx_042;
        }

        public TimeValueBean getsx_043() {
            return sx_043;
        }

        public TimeValueBean getsx_044() {
            return sx_044;
        }

        public TimeValueBean getsx_045() {
            return sx_045;
        }

        public TimeValueBean getsx_046() {
            return sx_046;
        }

        public TimeValueBean getsx_047() {
            return sx_047;
        }

        public TimeValueBean getsx_048() {
            return sx_048;
        }

        public TimeValueBean getsx_049() {
            return sx_049;
        }

        public TimeValueBean getsx_050() {
            return sx_050;
        }

        public TimeValueBean getsx_051() {
            return sx_051;
        }

        public TimeValueBean getsx_052() {
            return sx_052;
        }

        public TimeValueBean getsx_053() {
            return sx_053;
        }

        public TimeValueBean getsx_054() {
            return sx_054;
        }

        public TimeValueBean getsx_055() {
            return sx_055;
        }

        public TimeValueBean getsx_056() {
            return sx_056;
        }

        public TimeValueBean getsx_057() {
            return sx_057;
        }

        public TimeValueBean getsx_058() {
            return sx_058;
        }

        public TimeValueBean getsx_061() {
            return sx_061;
        }

        public TimeValueSBean getsx_063() {
            return sx_063;
        }

        public TimeValueBean getsx_064() {
            return sx_064;
        }

        public TimeValueSBean getsx_069() {
            return sx_069;
        }


        /**
         * Returns true if any checked field is null. The checked fields are the sx fields of the
         * first block except sx_040, sx_063, sx_064 and sx_069, plus sx_066 to sx_068, sx_071 to
         * sx_076 and sx_038; no hc field is checked. For example, with every checked field set but
         * sx_064 and all hc fields null, it returns false. Clearing only sx_038 makes it return
         * true.
         */
        public boolean haveNull() {
            // Operands joined by | are evaluated without short-circuit. Because == binds tighter
            // than | and | binds tighter than ||, each run of | groups first, but on booleans this
            // gives the same truth value as an all-|| chain. Every operand is a plain null
            // comparison, so evaluating extra operands changes nothing.
            if (sx_001 == null || sx_002 == null || sx_047 == null || sx_044 == null || sx_024 == null |
                    sx_022 == null || sx_045 == null || sx_010 == null || sx_052 == null || sx_061 == null |
                    sx_058 == null || sx_056 == null || sx_055 == null || sx_033 == null || sx_050 == null |
                    sx_057 == null || sx_015 == null || sx_034 == null || sx_030 == null || sx_006 == null |
                    sx_035 == null || sx_023 == null || sx_039 == null || sx_007 == null || sx_041 == null |
                    sx_009 == null || sx_054 == null || sx_016 == null || sx_053 == null || sx_008 == null |
                    sx_018 == null || sx_004 == null || sx_046 == null || sx_027 == null || sx_051 == null |
                    sx_012 == null || sx_020 == null || sx_042 == null || sx_032 == null || sx_048 == null |
                    sx_019 == null || sx_005 == null || sx_036 == null || sx_049 == null || sx_026 == null |
                    sx_011 == null || sx_021 == null || sx_017 == null || sx_037 == null || sx_043 == null |
                    sx_028 == null || sx_029 == null || sx_025 == null || sx_014 == null || sx_003 == null ||
                    sx_066 == null || sx_067 == null || sx_068 == null || sx_071 == null || sx_072 == null || sx_073 == null ||
                    sx_074 == null || sx_075 == null || sx_076 == null || sx_038 == null) {
                // Reached when at least one checked field is null, even if every other field is
                // set.
                return true;
            } else {
                // Reached only when every checked field holds a value; unchecked fields such as
                // hc_001 or sx_069 can still be null here.
                return false;
            }
        }


        /**
         * setSx_001 and setsx_001 write the same field, so whichever runs last decides the value
         * read by both getSx_001 and getsx_001.
         */
        public void setSx_001(TimeValueBean sx_001) {
            this.sx_001 = sx_001;
        }

        /**
         * Each setter stores the given reference without a check; passing null clears the field
         * and, for keys that haveNull checks, makes it return true.
         */
        public void setsx_066(TimeValueBean sx_066) {
            this.sx_066 = sx_066;
        }

        public void setsx_067(TimeValueBean sx_067) {
            this.sx_067 = sx_067;
        }

        public void setsx_068(TimeValueBean sx_068) {
            this.sx_068 = sx_068;
        }

        public void setsx_071(TimeValueSBean sx_071) {
            this.sx_071 = sx_071;
        }

        public void setsx_072(TimeValueSBean sx_072) {
            this.sx_072 = sx_072;
        }

        public void setsx_073(TimeValueSBean sx_073) {
            this.sx_073 = sx_073;
        }

        public void setsx_074(TimeValueSBean sx_074) {
            this.sx_074 = sx_074;
        }

        public void setsx_075(TimeValueSBean sx_075) {
            this.sx_075 = sx_075;
        }

        public void setsx_076(TimeValueSBean sx_076) {
            this.sx_076 = sx_076;
        }

        /**
         * Setting or clearing an hc field never changes the result of haveNull.
         */
        public void sethc_001(TimeValueBean hc_001) {
            this.hc_001 = hc_001;
        }

        public void sethc_002(TimeValueBean hc_002) {
            this.hc_002 = hc_002;
        }

        public void sethc_003(TimeValueBean hc_003) {
            this.hc_003 = hc_003;
        }

        public void sethc_004(TimeValueBean hc_004) {
            this.hc_004 = hc_004;
        }

        public void sethc_005(TimeValueBean hc_005) {
            this.hc_005 = hc_005;
        }

        public void sethc_006(TimeValueBean hc_006) {
            this.hc_006 = hc_006;
        }

        public void sethc_007(TimeValueBean hc_007) {
            this.hc_007 = hc_007;
        }

        public void sethc_008(TimeValueBean hc_008) {
            this.hc_008 = hc_008;
        }

        public void sethc_009(TimeValueBean hc_009) {
            this.hc_009 = hc_009;
        }

        public void sethc_010(TimeValueBean hc_010) {
            this.hc_010 = hc_010;
        }

        public void sethc_011(TimeValueBean hc_011) {
            this.hc_011 = hc_011;
        }

        /**
         * setsx_001 is the lowercase twin of setSx_001 above; the remaining sx setters follow in
         * numeric order with the same gaps as the getters.
         */
        public void setsx_001(TimeValueBean sx_001) {
            this.sx_001 = sx_001;
        }

        public void setsx_002(TimeValueBean sx_002) {
            this.sx_002 = sx_002;
        }

        public void setsx_003(TimeValueBean sx_003) {
            this.sx_003 = sx_003;
        }

        public void setsx_004(TimeValueBean sx_004) {
            this.sx_004 = sx_004;
        }

        public void setsx_005(TimeValueBean sx_005) {
            this.sx_005 = sx_005;
        }

        public void setsx_006(TimeValueBean sx_006) {
            this.sx_006 = sx_006;
        }

        public void setsx_007(TimeValueBean sx_007) {
            this.sx_007 = sx_007;
        }

        public void setsx_008(TimeValueBean sx_008) {
            this.sx_008 = sx_008;
        }

        public void setsx_009(TimeValueBean sx_009) {
            this.sx_009 = sx_009;
        }

        public void setsx_010(TimeValueBean sx_010) {
            this.sx_010 = sx_010;
        }

        public void setsx_011(TimeValueBean sx_011) {
            this.sx_011 = sx_011;
        }

        public void setsx_012(TimeValueBean sx_012) {
            this.sx_012 = sx_012;
        }

        public void setsx_014(TimeValueBean sx_014) {
            this.sx_014 = sx_014;
        }

        public void setsx_015(TimeValueBean sx_015) {
            this.sx_015 = sx_015;
        }

        public void setsx_016(TimeValueBean sx_016) {
            this.sx_016 = sx_016;
        }

        public void setsx_017(TimeValueBean sx_017) {
            this.sx_017 = sx_017;
        }

        public void setsx_018(TimeValueBean sx_018) {
            this.sx_018 = sx_018;
        }

        public void setsx_019(TimeValueBean sx_019) {
            this.sx_019 = sx_019;
        }

        public void setsx_020(TimeValueBean sx_020) {
            this.sx_020 = sx_020;
        }

        public void setsx_021(TimeValueBean sx_021) {
            this.sx_021 = sx_021;
        }

        public void setsx_022(TimeValueBean sx_022) {
            this.sx_022 = sx_022;
        }

        public void setsx_023(TimeValueBean sx_023) {
            this.sx_023 = sx_023;
        }

        public void setsx_024(TimeValueBean sx_024) {
            this.sx_024 = sx_024;
        }

        public void setsx_025(TimeValueBean sx_025) {
            this.sx_025 = sx_025;
        }

        public void setsx_026(TimeValueBean sx_026) {
            this.sx_026 = sx_026;
        }

        public void setsx_027(TimeValueBean sx_027) {
            this.sx_027 = sx_027;
        }

        public void setsx_028(TimeValueBean sx_028) {
            this.sx_028 = sx_028;
        }

        public void setsx_029(TimeValueBean sx_029) {
            this.sx_029 = sx_029;
        }

        public void setsx_030(TimeValueBean sx_030) {
            this.sx_030 = sx_030;
        }

        public void setsx_032(TimeValueBean sx_032) {
            this.sx_032 = sx_032;
        }

        public void setsx_033(TimeValueBean sx_033) {
            this.sx_033 = sx_033;
        }

        public void setsx_034(TimeValueBean sx_034) {
            this.sx_034 = sx_034;
        }

        public void setsx_035(TimeValueBean sx_035) {
            this.sx_035 = sx_035;
        }

        public void setsx_036(TimeValueBean sx_036) {
            this.sx_036 = sx_036;
        }

        public void setsx_037(TimeValueBean sx_037) {
            this.sx_037 = sx_037;
        }

        public void setsx_038(TimeValueBean sx_038) {
            this.sx_038 = sx_038;
        }

        public void setsx_039(TimeValueBean sx_039) {
            this.sx_039 = sx_039;
        }

        /**
         * Takes a TimeValueSBean to match the field type, as do setsx_063, setsx_069 and setsx_071
         * to setsx_076.
         */
        public void setsx_040(TimeValueSBean sx_040) {
            this.sx_040 = sx_040;
        }

        public void setsx_041(TimeValueBean sx_041) {
            this.sx_041 = sx_041;
        }

        public void setsx_042(TimeValueBean sx_042) {
            this.sx_042 = sx_042;
        }

        public void setsx_043(TimeValueBean sx_043) {
            this.sx_043 = sx_043;
        }

        public void setsx_044(TimeValueBean sx_044) {
            this.sx_044 = sx_044;
        }

        public void setsx_045(TimeValueBean sx_045) {
            this.sx_045 = sx_045;
        }

        public void setsx_046(TimeValueBean sx_046) {
            this.sx_046 = sx_046;
        }

        public void setsx_047(TimeValueBean sx_047) {
            this.sx_047 = sx_047;
        }

        public void setsx_048(TimeValueBean sx_048) {
            this.sx_048 = sx_048;
        }

        public void setsx_049(TimeValueBean sx_049) {
            this.sx_049 = sx_049;
        }

        public void setsx_050(TimeValueBean sx_050) {
            this.sx_050 = sx_050;
        }

        public void setsx_051(TimeValueBean sx_051) {
            this.sx_051 = sx_051;
        }

        public void setsx_052(TimeValueBean sx_052) {
            this.sx_052 = sx_052;
        }

        public void setsx_053(TimeValueBean sx_053) {
            this.sx_053 = sx_053;
        }

        public void setsx_054(TimeValueBean sx_054) {
            this.sx_054 = sx_054;
        }

        public void setsx_055(TimeValueBean sx_055) {
            this.sx_055 = sx_055;
        }

        public void setsx_056(TimeValueBean sx_056) {
            this.sx_056 = sx_056;
        }

        public void setsx_057(TimeValueBean sx_057) {
            this.sx_057 = sx_057;
        }

        public void setsx_058(TimeValueBean sx_058) {
            this.sx_058 = sx_058;
        }

        public void setsx_061(TimeValueBean sx_061) {
            this.sx_061 = sx_061;
        }

        public void setsx_063(TimeValueSBean sx_063) {
            this.sx_063 = sx_063;
        }

        public void setsx_064(TimeValueBean sx_064) {
            this.sx_064 = sx_064;
        }

        public void setsx_069(TimeValueSBean sx_069) {
            this.sx_069 = sx_069;
        }


        /**
         * Prints every field except sx_066, sx_067, sx_068 and sx_069. Null fields appear as null,
         * and each TimeValueBean entry adds its own string, which shows value and mvalue but not
         * the time.
         */
        @Override
        public String toString() {
            // The order follows the declarations, except that sx_038 is printed right after sx_003
            // and before sx_064, and the hc group comes before sx_071 to sx_076.
            return "DataBean{" +
                    "sx_001=" + sx_001 +
                    ", sx_002=" + sx_002 +
                    ", sx_047=" + sx_047 +
                    ", sx_044=" + sx_044 +
                    ", sx_024=" + sx_024 +
                    ", sx_022=" + sx_022 +
                    ", sx_045=" + sx_045 +
                    ", sx_010=" + sx_010 +
                    ", sx_052=" + sx_052 +
                    ", sx_061=" + sx_061 +
                    ", sx_058=" + sx_058 +
                    ", sx_056=" + sx_056 +
                    ", sx_055=" + sx_055 +
                    ", sx_033=" + sx_033 +
                    ", sx_050=" + sx_050 +
                    ", sx_057=" + sx_057 +
                    ", sx_015=" + sx_015 +
                    ", sx_034=" + sx_034 +
                    ", sx_030=" + sx_030 +
                    ", sx_006=" + sx_006 +
                    ", sx_035=" + sx_035 +
                    ", sx_023=" + sx_023 +
                    ", sx_039=" + sx_039 +
                    ", sx_007=" + sx_007 +
                    ", sx_041=" + sx_041 +
                    ", sx_009=" + sx_009 +
                    ", sx_054=" + sx_054 +
                    ", sx_016=" + sx_016 +
                    ", sx_053=" + sx_053 +
                    ", sx_008=" + sx_008 +
                    ", sx_018=" + sx_018 +
                    ", sx_004=" + sx_004 +
                    ", sx_046=" + sx_046 +
                    ", sx_027=" + sx_027 +
                    ", sx_040=" + sx_040 +
                    ", sx_063=" + sx_063 +
                    ", sx_051=" + sx_051 +
                    ", sx_012=" + sx_012 +
                    ", sx_020=" + sx_020 +
                    ", sx_042=" + sx_042 +
                    ", sx_032=" + sx_032 +
                    ", sx_048=" + sx_048 +
                    ", sx_019=" + sx_019 +
                    ", sx_005=" + sx_005 +
                    ", sx_036=" + sx_036 +
                    ", sx_049=" + sx_049 +
                    ", sx_026=" + sx_026 +
                    ", sx_011=" + sx_011 +
                    ", sx_021=" + sx_021 +
                    ", sx_017=" + sx_017 +
                    ", sx_037=" + sx_037 +
                    ", sx_043=" + sx_043 +
                    ", sx_028=" + sx_028 +
                    ", sx_029=" + sx_029 +
                    ", sx_025=" + sx_025 +
                    ", sx_014=" + sx_014 +
                    ", sx_003=" + sx_003 +
                    ", sx_038=" + sx_038 +
                    ", sx_064=" + sx_064 +
                    ", hc_001=" + hc_001 +
                    ", hc_002=" + hc_002 +
                    ", hc_003=" + hc_003 +
                    ", hc_004=" + hc_004 +
                    ", hc_005=" + hc_005 +
                    ", hc_006=" + hc_006 +
                    ", hc_007=" + hc_007 +
                    ", hc_008=" + hc_008 +
                    ", hc_009=" + hc_009 +
                    ", hc_010=" + hc_010 +
                    ", hc_011=" + hc_011 +
                    ", sx_071=" + sx_071 +
                    ", sx_072=" + sx_072 +
                    ", sx_073=" + sx_073 +
                    ", sx_074=" + sx_074 +
                    ", sx_075=" + sx_075 +
                    ", sx_076=" + sx_076 +
                    '}';
        }
    }
}
