/*
 * Lists the fixed cable cross-section sizes in ascending order, from 1.5 up to 500, and each
 * constant overrides getCS to return its area as a float. getCableCsByIndex turns a position back
 * into a constant by comparing ordinals. A combo filled from values() in declaration order, as
 * CableComponent does, can therefore map a selection index to a size and a stored size back to an
 * index.
 */
package com.callaren.shinedesign.views.main.cable;

/**
 *
 *
 * 线缆截面积(Cross-Sectional Area)
 *
 * 1.5mm2<br>
 * 2.5mm2<br>
 * 4mm2<br>
 * 6mm2<br>
 * 10mm2<br>
 * 16mm2<br>
 * 25mm2<br>
 * 35mm2<br>
 * 50mm2<br>
 * 70mm2<br>
 * 95mm2<br>
 * 120mm2<br>
 * 150mm2<br>
 * 185mm2<br>
 * 240mm2<br>
 * 300mm2<br>
 * 400mm2<br>
 * 500mm2<br>
 *
 */
public enum CABLE_CS {

    /**
     * Declaration order is the index contract: ordinal 0 is 1.5 and ordinal 17 is 500. Inserting
     * or reordering constants shifts every stored or selected index.
     */
    CS_1D5 {
        @Override
        public float getCS() {
            return 1.5f;
        }
    },
    CS_2D5 {
        @Override
        public float getCS() {
            return 2.5f;
        }
    },
    CS_4 {
        @Override
        public float getCS() {
            return 4f;
        }
    },
    CS_6 {
        @Override
        public float getCS() {
            return 6f;
        }
    },
    CS_10 {
        @Override
        public float getCS() {
            return 10f;
        }
    },
    CS_16 {
        @Override
        public float getCS() {
            return 16f;
        }
    },
    CS_25 {
        @Override
        public float getCS() {
            return 25f;
        }
    },
    CS_35 {
        @Override
        public float getCS() {
            return 35f;
        }
    },
    CS_50 {
        @Override
        public float getCS() {
            return 50f;
        }
    },
    CS_70 {
        @Override
        public float getCS() {
            return 70f;
        }
    },
    CS_95 {
        @Override
        public float getCS() {
            return 95f;
        }
    },
    CS_120 {
        @Override
        public float getCS() {
            return 120f;
        }
    },
    CS_150 {
        @Override
        public float getCS() {
            return 150f;
        }
    },
    CS_185 {
        @Override
        public float getCS() {
            return 185f;
        }
    },
    CS_240 {
        @Override
        public float getCS() {
            return 240f;
        }
    },
    CS_300 {
        @Override
        public float getCS() {
            return 300f;
        }
    },
    CS_400 {
        @Override
        public float getCS() {
            return 400f;
        }
    },
    CS_500 {
        @Override
        public float getCS() {
            return 500f;
        }
    };

    /**
     * @return 截面积(mm2)
     */
    public abstract float getCS();

    /**
     * 通过索引返回截面积类型
     *
     * @param index
     * @return
     */
    public static CABLE_CS getCableCsByIndex(int index) {
        // Scans the 18 constants one by one, so index 2 matches CS_4, whose getCS returns 4.
        for (CABLE_CS cs : CABLE_CS.values()) {
            if (cs.ordinal() == index) {
                return cs;
            }
        }
        // Any index outside 0 to 17, such as -1, falls through to null, so callers must check the
        // result before calling getCS.
        return null;
    }
}
