package com.callaren.shinedesign.views.main.cable;

/**
 * 构成线电缆的主要材质之间的区别在于其中包含的金属比例。 <br> 1. 导体材料<br> 电线在50Hz
 * 交流时的绝对电阻值，是决定电阻值的因素之一。绝对电阻值，是指每1m的电阻值乘以导体的断面积得出的值，绝对电阻值越小越好。 <br> 绝对电阻值[Ω · mm²
 * /m] = 电阻值[Ω/m] X 断面积[mm²] <br> 且该绝对电阻值会根据电线电缆的材质而变化。
 *
 * 绝对电阻率
 *
 * 大部分电线电缆使用金属铜(Cu)。铝(Al)用于架空输电线。在电线电缆使用率仅次于铜(Cu)的单质元素铝(Al)除了模量较小，即硬度低这个铝的缺点以外，还具有密度小，导电性及导热性
 * 优良。熔点为约660℃。
 *
 */
public enum MATERIAL {

    /**
     * Constant order defines the material combo index, as with CABLE_CS.
     */
    CU { // 铜
        @Override
        public String getText() {
            return "Cu";
        }
        
        @Override
        public double getResistance() {
            // Resistivity in Ω·mm²/m. Dividing by the cross-section gives Ω/m, e.g. 0.0175 / 2.5 =
            // 0.007 Ω/m.
            return 0.0175;
        }

    },
    AL { // 铝
        @Override
        public String getText() {
            return "Al";
        }
        
        @Override
        public double getResistance() {
            return 0.0283;
        }

    };

    /**
     * @return the label
     */
    public abstract String getText();
    
    /**
     * 返回电阻率
     *
     * @return
     */
    public abstract double getResistance();

    /**
     * 根据索引返回材质类型
     *
     * @param index
     * @return
     */
    public static MATERIAL getMaterialByIndex(int index) {
        // Returns null for any index outside 0..1.
        for (MATERIAL material : MATERIAL.values()) {
            if (material.ordinal() == index) {
                return material;
            }
        }
        return null;
    }

}
