package pearson.input;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Describes the times for a series of response times.
 * 
 */
public class ResponseTimesInput implements Serializable, InputDescriptor {
  private static final long serialVersionUID = 1514564474869684120L;

  /**
   * Transient because FrameResponse is not Serializable; readObject and writeObject handle the
   * list by hand.
   */
  private transient List<FrameResponse> responses = new ArrayList<FrameResponse>();

  /**
   * 
   * Creates a new empty response times input.
   */
  public ResponseTimesInput() {
  }

  /**
   * 
   * Creates a new response times input with a single response.
   * 
   * @param frameNumber
   *          The number of the frame where the response was taken.
   * @param responseTimeMs
   *          The response time in milliseconds.
   */
  public ResponseTimesInput(int frameNumber, long responseTimeMs) {
    this();
    addResponse(frameNumber, responseTimeMs);
  }

  /**
   * 
   * Creates a new response times input as a copy of an existing one.
   * 
   * @param sourceInput
   *          The original input.
   */
  public ResponseTimesInput(ResponseTimesInput sourceInput) {
    this();
    // Each entry is copied into a new FrameResponse, so the copy and the source are independent.
    for (FrameResponse response : sourceInput.responses) {
      addResponse(response.frameNumber, response.responseTimeMs);
    }
  }

  public void addResponse(int frameNumber, long responseTimeMs) {
    responses.add(new FrameResponse(frameNumber, responseTimeMs));
  }

  /**
   * 
   * @return The input values as a list of integers corresponding to the frame
   *         numbers where the inputs occured.
   */
  public List<Integer> getFrameNumbers() {
    List<Integer> ret = new ArrayList<Integer>(responses.size());
    for (FrameResponse response : responses) {
      ret.add(response.frameNumber);
    }
    return ret;
  }

  /**
   * Gets the number of responses in this responses times input.
   * @return the number of responses, which is equivalent to both the length of {@link #getFrameNumbers()}
   * and the length of {@link #getResponseTimesInMs()}
   */
  public int getResponseCount() {
    return responses.size();
  }
  
  /**
   * 
   * @return A list of all the response times in milliseconds for this response
   *         times input.
   */
  public List<Long> getResponseTimesInMs() {
    List<Long> ret = new ArrayList<Long>(responses.size());
    for (FrameResponse response : responses) {
      ret.add(response.responseTimeMs);
    }
    return ret;
  }

  /**
   * The transient field is null after default reading, so the list is recreated before entries are
   * added.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    responses = new ArrayList<FrameResponse>();
    // Must read a count, then an int and a long per entry, in the same order writeObject writes
    // them.
    int size = in.readInt();
    for (int i = 0; i < size; i++) {
      addResponse(in.readInt(), in.readLong());
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    
    out.writeInt(responses.size());
    for (FrameResponse response : responses) {
      out.writeInt(response.frameNumber);
      out.writeLong(response.responseTimeMs);
    }
  }

  /**
   * Gives the frame numbers followed by the response times in milliseconds.
   */
  public String getInputAsString() {
    return getFrameNumbers() + " " + getResponseTimesInMs();
  }
}
