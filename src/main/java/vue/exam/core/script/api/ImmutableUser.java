/*
 * Script view of a candidate that adds a Base64 JPEG photo and a wrapped primary address to the
 * person data.
 */
package vue.exam.core.script.api;

import java.io.IOException;

import pearson.model.Person;

public interface ImmutableUser extends Person, Scriptable {

  String getCandidatePhotoBase64Encoded() throws IOException;

  ImmutableAddress getPrimaryAddress();
}
