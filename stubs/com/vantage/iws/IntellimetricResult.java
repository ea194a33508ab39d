// Stand-in for the essay scoring service's result (com.vantage.iws): keeps the scores and codes handed over and hands
// them back; no scoring service is here.
package com.vantage.iws;

public class IntellimetricResult {
    private final String essayResponseID;
    private final String resultCode;
    private final String flaggedCode;
    private final double holisticScore;
    private final double[] dimensionalScores;

    public IntellimetricResult(String essayResponseID, String resultCode, String flaggedCode, double holisticScore,
            double[] dimensionalScores) {
        this.essayResponseID = essayResponseID;
        this.resultCode = resultCode;
        this.flaggedCode = flaggedCode;
        this.holisticScore = holisticScore;
        this.dimensionalScores = dimensionalScores.clone();
    }

    public String getEssayResponseID() {
        return essayResponseID;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getFlaggedCode() {
        return flaggedCode;
    }

    public double getHolisticScore() {
        return holisticScore;
    }

    public double[] getDimensionalScores() {
        return dimensionalScores.clone();
    }
}
