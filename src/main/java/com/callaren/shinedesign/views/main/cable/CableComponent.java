package com.callaren.shinedesign.views.main.cable;

import com.callaren.shinedesign.beans.project.cable.CableInfo;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.views.component.ArrowTextGrid;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

/**
 * 电线控件
 *
 *
 */
public class CableComponent {

    /*-----------------------------引用开始-------------------------------------*/

    private CABLE cable; // 电线电缆

    private CLabel titleLabel; // 标题标签

    private Button resultButton;

    private CLabel materialLabel; // 材质标签
    private Combo materialCombo; // 材质下拉框

    private CLabel lengthLabel; // 长度标签
    private ArrowTextGrid lengthText;//直流长度/交流长度

    private CLabel crossLabel; // 截面积标签
    private Combo crossCombo; // 截面积下拉框

    private CLabel resistanceLabel; // 电阻标签
    private Text resistanceText; // 电阻文本框

    private CLabel vDropLabel; // 电压降标签
    private Text vDropText; // 电压降文本框

    private CLabel powerLossLabel; // 功率损失标签
    private Text powerLossText; // 功率损失文本框

    private CLabel powerLossRatioLabel; // 功率损失占比标签
    private Text powerLossRatioText; // 功率损失占比文本框
    /*-----------------------------引用结束-------------------------------------*/

    /*-----------------------------初始化开始-----------------------------------*/
    public CableComponent(CABLE cable) {
        // Only the cable type is set here and every widget arrives later through its setter.
        // setEnabled, showData and clearData throw NullPointerException if called before those
        // setters.
        this.cable = cable;
    }

    /*-----------------------------初始化结束-----------------------------------*/

    // 设置是否可编辑
    public void setEnabled(boolean enable) {
        // Only the three input controls toggle; the result text fields keep their state.
        materialCombo.setEnabled(enable);
        lengthText.setEnabled(enable);
        crossCombo.setEnabled(enable);
    }

    /**
     * 显示数据
     *
     * @param cableInfo
     */
    void showData(CableInfo cableInfo) {
        // Inputs are restored before the isEmpty check, so a partly filled cable still shows its
        // material, length and cross-section.
        MATERIAL material = cableInfo.getMaterial();
        if (material != null) {
            // Relies on setMaterialCombo having added items in MATERIAL.values() order, so ordinal
            // equals combo index. A null material leaves the previous selection in place.
            materialCombo.select(material.ordinal());
        }
        lengthText.setText(cableInfo.getLength());
        CABLE_CS cs = cableInfo.getCrossSection();
        if (cs != null) {
            crossCombo.select(cs.ordinal());
        }
        // For an empty cable the result fields keep whatever they showed before; only clearData
        // blanks them.
        if (cableInfo.isEmpty()) {
            return;
        }
        resistanceText.setText(Tool.formatDouble2(cableInfo.getResistance()));  // 电阻
        vDropText.setText(Tool.formatDouble2(cableInfo.getVoltageDrop()));  // 电压降
        powerLossText.setText(Tool.formatDouble2(cableInfo.getPowerLoss()));  // 功率损失
        // The ratio is held as a fraction and multiplied by 100 to show a percentage, e.g. 0.0123
        // becomes 1.23.
        powerLossRatioText.setText(Tool.formatDouble2(cableInfo.getPowerLossPercent() * 100)); // 组件功率损失占比
    }

    public Button getResultButton() {
        return resultButton;
    }

    public void setResultButton(Button resultButton) {
        this.resultButton = resultButton;
    }

    /**
     * 清空数据
     */
    void clearData() {
        // Deselects rather than removes, so the fixed option lists added by the setters stay
        // intact.
        materialCombo.deselectAll();
        lengthText.clearText();
        crossCombo.deselectAll();
        resistanceText.setText(""); // 电阻
        vDropText.setText(""); // 电压降
        powerLossText.setText(""); // 功率损失
        powerLossRatioText.setText(""); // 功率损失占比
    }

    /**
     * @return the cable
     */
    public CABLE getCable() {
        return cable;
    }

    /**
     * @param cable the cable to set
     */
    public void setCable(CABLE cable) {
        this.cable = cable;
    }

    /**
     * @return the titleLabel
     */
    public CLabel getTitleLabel() {
        return titleLabel;
    }

    /**
     * @param titleLabel the titleLabel to set
     */
    public void setTitleLabel(CLabel titleLabel) {
        this.titleLabel = titleLabel;
    }

    /**
     * @return the materialCombo
     */
    public Combo getMaterialCombo() {
        return materialCombo;
    }

    /**
     * @param materialCombo the materialCombo to set
     */
    public void setMaterialCombo(Combo materialCombo) {
        this.materialCombo = materialCombo;
        for (MATERIAL material : MATERIAL.values()) {
            // Items are appended on every call. Passing the same combo twice duplicates the list
            // and breaks the ordinal-to-index match used by showData.
            this.materialCombo.add(material.getText());
        }
    }

    /**
     * @return the lengthText
     */
    public ArrowTextGrid getLengthText() {
        return lengthText;
    }

    /**
     * @param lengthText the lengthText to set
     */
    public void setLengthText(ArrowTextGrid lengthText) {
        this.lengthText = lengthText;
    }

    /**
     * @return the crossCombo
     */
    public Combo getCrossCombo() {
        return crossCombo;
    }

    /**
     * @param crossCombo the crossCombo to set
     */
    public void setCrossCombo(Combo crossCombo) {
        this.crossCombo = crossCombo;
        for (CABLE_CS cs : CABLE_CS.values()) {
            // Labels come from float-to-string concatenation, so whole sizes read "4.0" and "10.0"
            // and the smallest reads "1.5". Order must stay aligned with CABLE_CS ordinals.
            this.crossCombo.add(cs.getCS() + "");
        }
    }

    /**
     * @return the resistanceText
     */
    public Text getResistanceText() {
        return resistanceText;
    }

    /**
     * @param resistanceText the resistanceText to set
     */
    public void setResistanceText(Text resistanceText) {
        this.resistanceText = resistanceText;
    }

    /**
     * @return the vDropText
     */
    public Text getvDropText() {
        return vDropText;
    }

    /**
     * @param vDropText the vDropText to set
     */
    public void setvDropText(Text vDropText) {
        this.vDropText = vDropText;
    }

    /**
     * @return the powerLossText
     */
    public Text getPowerLossText() {
        return powerLossText;
    }

    /**
     * @param powerLossText the powerLossText to set
     */
    public void setPowerLossText(Text powerLossText) {
        this.powerLossText = powerLossText;
    }

    /**
     * @return the powerLossRatioText
     */
    public Text getPowerLossRatioText() {
        return powerLossRatioText;
    }

    /**
     * @param powerLossRatioText the powerLossRatioText to set
     */
    public void setPowerLossRatioText(Text powerLossRatioText) {
        this.powerLossRatioText = powerLossRatioText;
    }

    /**
     * @return the resistanceLabel
     */
    public CLabel getResistanceLabel() {
        return resistanceLabel;
    }

    /**
     * @param resistanceLabel the resistanceLabel to set
     */
    public void setResistanceLabel(CLabel resistanceLabel) {
        this.resistanceLabel = resistanceLabel;
    }

    /**
     * @return the powerLossLabel
     */
    public CLabel getPowerLossLabel() {
        return powerLossLabel;
    }

    /**
     * @param powerLossLabel the powerLossLabel to set
     */
    public void setPowerLossLabel(CLabel powerLossLabel) {
        this.powerLossLabel = powerLossLabel;
    }

    /**
     * @return the powerLossRatioLabel
     */
    public CLabel getPowerLossRatioLabel() {
        return powerLossRatioLabel;
    }

    /**
     * @param powerLossRatioLabel the powerLossRatioLabel to set
     */
    public void setPowerLossRatioLabel(CLabel powerLossRatioLabel) {
        this.powerLossRatioLabel = powerLossRatioLabel;
    }

    /**
     * @return the materialLabel
     */
    public CLabel getMaterialLabel() {
        return materialLabel;
    }

    /**
     * @param materialLabel the materialLabel to set
     */
    public void setMaterialLabel(CLabel materialLabel) {
        this.materialLabel = materialLabel;
    }

    /**
     * @return the lengthLabel
     */
    public CLabel getLengthLabel() {
        return lengthLabel;
    }

    /**
     * @param lengthLabel the lengthLabel to set
     */
    public void setLengthLabel(CLabel lengthLabel) {
        this.lengthLabel = lengthLabel;
    }

    /**
     * @return the crossLabel
     */
    public CLabel getCrossLabel() {
        return crossLabel;
    }

    /**
     * @param crossLabel the crossLabel to set
     */
    public void setCrossLabel(CLabel crossLabel) {
        this.crossLabel = crossLabel;
    }

    /**
     * @return the vDropLabel
     */
    public CLabel getvDropLabel() {
        return vDropLabel;
    }

    /**
     * @param vDropLabel the vDropLabel to set
     */
    public void setvDropLabel(CLabel vDropLabel) {
        this.vDropLabel = vDropLabel;
    }

}
