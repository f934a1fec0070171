package com.dragonminez.common.stats;

/** Stand-in for DragonMine Z's character data: race, class, looks and active forms. */
public class CharacterData {
    private String race = "human";
    private String characterClass = "warrior";
    private String gender = "male";
    private int hairId = 0;
    private int bodyType = 0;
    private int eyesType = 0;
    private int noseType = 0;
    private int mouthType = 0;
    private int tattooType = 0;
    private float boobScale = 0.0F;
    private String activeHeadBone = "head";
    private String hairColor = "#2B1B0E";
    private String bodyColor = "#F1C27D";
    private String bodyColor2 = "#F1C27D";
    private String bodyColor3 = "#F1C27D";
    private String eye1Color = "#000000";
    private String eye2Color = "#000000";
    private String auraColor = "#FFFFFF";
    private String activeFormGroup = "";
    private String activeForm = "";
    private String activeStackFormGroup = "";
    private String activeStackForm = "";

    public String getRaceName() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getCharacterClass() {
        return characterClass;
    }

    public void setCharacterClass(String characterClass) {
        this.characterClass = characterClass;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getHairId() {
        return hairId;
    }

    public void setHairId(int hairId) {
        this.hairId = hairId;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getEyesType() {
        return eyesType;
    }

    public void setEyesType(int eyesType) {
        this.eyesType = eyesType;
    }

    public int getNoseType() {
        return noseType;
    }

    public void setNoseType(int noseType) {
        this.noseType = noseType;
    }

    public int getMouthType() {
        return mouthType;
    }

    public void setMouthType(int mouthType) {
        this.mouthType = mouthType;
    }

    public int getTattooType() {
        return tattooType;
    }

    public void setTattooType(int tattooType) {
        this.tattooType = tattooType;
    }

    public float getBoobScale() {
        return boobScale;
    }

    public void setBoobScale(float boobScale) {
        this.boobScale = boobScale;
    }

    public String getActiveHeadBone() {
        return activeHeadBone;
    }

    public void setActiveHeadBone(String activeHeadBone) {
        this.activeHeadBone = activeHeadBone;
    }

    public String getHairColor() {
        return hairColor;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public String getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public String getBodyColor2() {
        return bodyColor2;
    }

    public void setBodyColor2(String bodyColor2) {
        this.bodyColor2 = bodyColor2;
    }

    public String getBodyColor3() {
        return bodyColor3;
    }

    public void setBodyColor3(String bodyColor3) {
        this.bodyColor3 = bodyColor3;
    }

    public String getEye1Color() {
        return eye1Color;
    }

    public void setEye1Color(String eye1Color) {
        this.eye1Color = eye1Color;
    }

    public String getEye2Color() {
        return eye2Color;
    }

    public void setEye2Color(String eye2Color) {
        this.eye2Color = eye2Color;
    }

    public String getAuraColor() {
        return auraColor;
    }

    public void setAuraColor(String auraColor) {
        this.auraColor = auraColor;
    }

    public String getActiveFormGroup() {
        return activeFormGroup;
    }

    public String getActiveForm() {
        return activeForm;
    }

    public String getActiveStackFormGroup() {
        return activeStackFormGroup;
    }

    public String getActiveStackForm() {
        return activeStackForm;
    }

    public void setActiveForm(String group, String form) {
        this.activeFormGroup = group;
        this.activeForm = form;
    }

    public void clearActiveForm() {
        setActiveForm("", "");
    }

    public void setActiveStackForm(String group, String form) {
        this.activeStackFormGroup = group;
        this.activeStackForm = form;
    }

    public void clearActiveStackForm() {
        setActiveStackForm("", "");
    }
}
