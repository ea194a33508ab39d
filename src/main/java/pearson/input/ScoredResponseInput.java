package pearson.input;

import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * 
 * An InputDescriptor that contains score data.
 * 
 * 
 */
public final class ScoredResponseInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;
  
  /**
   * All fields are set once and never checked, so any reference field may be null.
   */
  private final String candidateResponse;
  private final boolean correct;
  private final CompletionStatus2 inputState;
  private final float rawScore;
  private final String stateData;
  private final String correctResponse;
  
  /**
   * Constructs a new ScoredResponseInput with the specified candidate response/score/input status/stateData. 
   * Which is the correct response for this input and whether the candidate's responses was correct.
   * 
   * @param candidateResponse The candidates response.
   * @param correct True if the candidate's response was correct.
   * @param inputState The state of the input when it was scored.
   * @param stateData Any additional input state data.
   * @param rawScore The raw score value of this input.
   * @param correctResponse The correct response for this input.
   */
  public ScoredResponseInput(String candidateResponse, boolean correct, 
      CompletionStatus2 inputState, String stateData, float rawScore, String correctResponse) {
    this.candidateResponse = candidateResponse;
    this.correct = correct;
    this.inputState = inputState;
    this.stateData = stateData;
    this.rawScore = rawScore;
    this.correctResponse = correctResponse;
  }

  /**
   * 
   * @return  The candidate's response.
   */
  public final String getCandidateResponse() {
    return candidateResponse;
  }
  
  /**
   * 
   * @return The correct response.
   */
  public final String getCorrectResponse() {
    return correctResponse;
  }
  
  /**
   * 
   * @return The state of input when the score was recorded.
   */
  public final CompletionStatus2 getInputState() {
    return inputState;
  }
  
  /**
   * 
   * @return The raw score.
   */
  public final float getRawScore() {
    return rawScore;
  }
  
  /**
   * 
   * @return Any additional state information regarding the score.
   */
  public final String getStateData() {
    return stateData;
  }
  
  /**
   * 
   * @return  True if the response was correct.
   */
  public final boolean isCorrect() {
    return correct;
  }
  
  public final String toString() {
    StringBuilder toReturn = new StringBuilder("[score: ").append(rawScore).append(", isCorrect: ").append(correct);
    toReturn.append(", inputState: ").append(inputState).append(", candidateResponse: ");
    toReturn.append(candidateResponse).append(", correctResponse: ").append(correctResponse);
    toReturn.append(", stateData: ").append(stateData).append("]");
    return toReturn.toString();
  }
  
  /**
   * The full description, score included, is what gets reported as the input.
   */
  public final String getInputAsString() {
    return toString();
  }
}
