package com.codemybrainsout.onboarder;

/**
 * Stand-in for the onboarder library's card: one page's title, description and icon, with its
 * colours (colour resource ids), text sizes and icon layout, shown by AhoyOnboarderActivity.
 */
public class AhoyOnboarderCard {

    String title;
    String description;
    int iconId;
    int backgroundColor;
    int titleColor;
    int descriptionColor;
    float titleTextSize;
    float descriptionTextSize;
    int iconWidth, iconHeight, marginTop, marginLeft, marginRight, marginBottom;
    boolean hasIconLayoutParams;

    public AhoyOnboarderCard(String title, String description, int iconId) {
        this.title = title;
        this.description = description;
        this.iconId = iconId;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }

    /**
     * The icon's size and its margins (top, left, right, bottom), in pixels.
     */
    public void setIconLayoutParams(int iconWidth, int iconHeight, int marginTop, int marginLeft, int marginRight, int marginBottom) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        hasIconLayoutParams = true;
    }
}
