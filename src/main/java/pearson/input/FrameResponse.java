/*
 * Pairs one frame number with its response time in milliseconds.
 */
package pearson.input;

final class FrameResponse {
  final int frameNumber;

  final long responseTimeMs;

  FrameResponse(int frameNumber, long responseTimeMs) {
    this.frameNumber = frameNumber;
    this.responseTimeMs = responseTimeMs;
  }
}
