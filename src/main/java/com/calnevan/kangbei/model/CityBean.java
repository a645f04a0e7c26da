/*
 * Holds the nested region records. Its classes have getters only and no setters, so the values are
 * whatever was placed in the fields.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * The region table of assets/citys.json: {RECORDS:{RECORD:[...]}}; Grade 1, 2, 3 is province, city, county.
 */
public class CityBean {

    private RECORDSBean RECORDS;

    public RECORDSBean getRECORDS() {
        return RECORDS;
    }

    public static class RECORDSBean {

        private List<RECORDBean> RECORD;

        public List<RECORDBean> getRECORD() {
            return RECORD;
        }

        public static class RECORDBean {

            private String RegionalismCode;
            private String RegionalismName;
            private String ParentCode;
            /**
             * Grade is a String, so compare it with "1", "2" or "3" as text, not as a number.
             */
            private String Grade;

            public String getRegionalismCode() {
                return RegionalismCode;
            }

            public String getRegionalismName() {
                return RegionalismName;
            }

            public String getParentCode() {
                return ParentCode;
            }

            public String getGrade() {
                return Grade;
            }
        }
    }
}
