/*
 * Renders an exam's title and optional version as one HTML definition term followed by an empty
 * definition.
 */
package pearson.debug;

import pearson.author.ScriptableFormatter;

import vue.exam.core.script.api.ImmutableExam;

public class ExamFormatter implements ScriptableFormatter<ImmutableExam> {

  public ExamFormatter() {
  }

  @Override
  public StringBuilder format(ImmutableExam exam) {
    // A null version adds nothing; version "2" with title "Math" gives "Math  - Version [2]", with
    // two spaces.
    final String version = exam.getVersion() == null ? "" : new StringBuilder(" - Version [").
        append(exam.getVersion()).
        append("]").toString();
    return new StringBuilder(
        String.format("<dt>Assessment: %s</dt><dd></dd>", exam.getTitle() + " " + version));
  }
}
