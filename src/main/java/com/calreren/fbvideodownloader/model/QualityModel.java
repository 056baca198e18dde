/*
 * Mutable pair of a quality label and an integer preference rank, both set in the constructor and
 * changeable through setters; nothing here orders the ranks or checks their range.
 */
package com.calreren.fbvideodownloader.model;

public class QualityModel {

    private String qualityName;
    private int qualityPrefRank;

    public QualityModel(String name, int rank) {
        qualityName = name;
        qualityPrefRank = rank;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public int getQualityPrefRank() {
        return qualityPrefRank;
    }

    public void setQualityPrefRank(int qualityPrefRank) {
        this.qualityPrefRank = qualityPrefRank;
    }
}
