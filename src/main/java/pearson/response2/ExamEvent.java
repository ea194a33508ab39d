/*
 * Three exam-level event constants that carry no data or behaviour of their own.
 */
package pearson.response2;

enum ExamEvent {
	FINISHED_PLAYING, POST_SCORE, ON_EXAM_SCORE;

}
