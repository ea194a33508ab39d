/*
 * Reads and writes named profiles kept in one XML file. The file has a root element holding
 * "profile" elements, each with a "name" attribute. Inside each profile is one child per
 * ProfileSection, named by the section's toString, and inside that one child per field, named by
 * the field's toString, with the value as text. createProfileFromElement turns that layout into a
 * Profile, and createElementFromProfile writes a Profile back into it. Each write method parses
 * the whole file, edits the DOM and rewrites the whole file. The only shared state is the static
 * defaults map, filled once when the class loads.
 */
package pearson.profile;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import pearson.profile2.NamedProfile;
import pearson.profile2.ProfileStore;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public
final class XmlProfileStore implements ProfileStore
{
   /**
    * Default values keyed by section and then by field. getDefaultProfile looks up this map for
    * every ProfileSection value and dereferences the result, so each section needs an entry here,
    * even an empty one.
    */
   private static final Map<ProfileSection, Map<Enum<?>, String>> defaultValues = new EnumMap<ProfileSection, Map<Enum<?>, String>>(
         ProfileSection.class);

   static {
      // User
      Map<Enum<?>, String> map = new HashMap<Enum<?>, String>(UserField.values().length);
      map.put(UserField.FIRST_NAME, "Candidate");
      map.put(UserField.LAST_NAME, "Name");
      map.put(UserField.ADDRESS_LINE_1, "Address Line 1");
      map.put(UserField.ADDRESS_LINE_2, "Address Line 2");
      map.put(UserField.POSTAL_CODE, "PostalCode");
      map.put(UserField.CITY, "City");
      map.put(UserField.STATE, "State");
      map.put(UserField.COUNTRY, "Country");
      // An empty default gives the same result as leaving the field out, because getDefaultProfile
      // turns a missing value into "" as well.
      map.put(UserField.DATEOFBIRTH, "");
      map.put(UserField.CANDIDATE_PRIMARY_ID, "12345");
      map.put(UserField.CANDIDATE_SECONDARY_ID, "54321");
      map.put(UserField.PHONE, "555-555-5555");
      defaultValues.put(ProfileSection.USER, map);

      // Native Demographics
      map = new HashMap<Enum<?>, String>(UserField.values().length);
      // Left empty on purpose, so every native demographic field defaults to "".
      defaultValues.put(ProfileSection.NATIVE_DEMOGRAPHICS, map);

      // Test Center
      map = new HashMap<Enum<?>, String>(TestCenterField.values().length);
      map.put(TestCenterField.TEST_CENTER_ID, "8675309");
      defaultValues.put(ProfileSection.TEST_CENTER, map);

      // Delivery
      map = new HashMap<Enum<?>, String>(DeliveryField.values().length);
      map.put(DeliveryField.DELIVERY_DATE, "Current Date");
      map.put(DeliveryField.APPOINTMENT_DATE, "Current Date");
      // The random number is drawn once when the class loads, so every default profile made in the
      // same run carries the same registration id.
      map.put(DeliveryField.REGISTRATION_ID, ((Integer) Math.abs(new Random().nextInt())).toString());
      map.put(DeliveryField.CLIENT_REGISTRATION_ID, "ABC-123");
      map.put(DeliveryField.POOLED_BREAK_TIME_REMAINING, "0");
      defaultValues.put(ProfileSection.DELIVERY, map);

      // Exam
      map = new HashMap<Enum<?>, String>(ExamField.values().length);
      map.put(ExamField.CLIENT_ID, "999");
      map.put(ExamField.CLIENT_NAME, "Client Name");
      map.put(ExamField.SCORE_REPORT_NUMBER, "888-888-888");
      map.put(ExamField.SERIES_CODE, "000-000");
      map.put(ExamField.EXAM_TITLE, "Title of Exam");
      defaultValues.put(ProfileSection.EXAM, map);
   }

   @Override
   public final Profile createProfile(String aName)
   {
      // Passing no element leaves every field of every section mapped to null.
      return createProfileFromElement(aName, null);
   }

   /**
    * Builds a profile that has every section and every field of that section as keys, in the order
    * getFields gives. Fields start as null and take the text of a matching child element when
    * anElement is given. A null anElement is allowed and yields the all-null profile that
    * createProfile returns.
    */
   public static Profile createProfileFromElement(String aName, Element anElement)
   {
      Validator.requireNonNull("profileName", aName);

      Profile profile = new NamedProfile(aName);

      for (ProfileSection section : ProfileSection.values()) {
         // A LinkedHashMap keeps the section's field order, and pre-filling it with null keeps
         // fields that are absent from the XML present as keys.
         Map<Enum<?>, String> map = new LinkedHashMap<Enum<?>, String>(section.getFields().size());

         for (Enum<?> field : section.getFields()) {
            map.put(field, null);
         }

         Element sectionElement;
         // The section child is read only when an element was given and it holds a child named by
         // the section's toString; otherwise the section keeps all nulls.
         if ((anElement != null)
               && ((sectionElement = XMLUtil.getChildElement(anElement, section.toString())) != null)) {
            NodeList nodes = sectionElement.getChildNodes();

            for (int i = 0; i < nodes.getLength(); i++) {
               Node node;
               // Text and whitespace nodes between field elements are skipped, so only element
               // children set values.
               if ((node = nodes.item(i)) instanceof Element) {
                  Node fieldNode;
                  String key = (fieldNode = node).getTextContent();

                  // Each child's tag is turned back into a field through getFieldFromString. If
                  // two children have the same tag, the later one's text wins.
                  map.put(section.getFieldFromString(fieldNode.getNodeName()), key);
               }
            }
         }

         profile.setData(section, map);
      }

      return profile;
   }

   @Override
   public final Profile getDefaultProfile()
   {
      // An empty name passes createProfile's non-null check.
      Profile profile = createProfile("");

      for (ProfileSection section : ProfileSection.values()) {
         Map<Enum<?>, String> map1 = defaultValues.get(section);
         Map<Enum<?>, String> map2 = new LinkedHashMap<Enum<?>, String>(section.getFields().size());

         for (Enum<?> field : section.getFields()) {
            // A field that has no default, or whose section map leaves it out, gets "". For
            // example, every NATIVE_DEMOGRAPHICS field ends up as "".
            String value = map1.get(field);

            if (value == null) {
               value = "";
            }

            map2.put(field, value);
         }
         // Replaces the all-null data that createProfile set for this section.
         profile.setData(section, map2);
      }

      return profile;
   }

   @Override
   public final Profile getProfile(File aPath, String aName)
   {
      Validator.requireNonNull("path", aPath);
      Validator.requireNonNull("profileName", aName);

      // A missing file is an error here and in the remove and rename methods, whereas getProfiles
      // returns an empty list for it.
      if (!aPath.exists()) {
         throw new IllegalArgumentException("Profile template file not found:\n\n"
               + aPath.getAbsolutePath());
      }

      try {
         Document document = XMLUtil.fileToDocument(aPath, false, false);
         Element profileElement = null;

         if (document.getDocumentElement() != null) {
            profileElement = XMLUtil.getChildElementWithAttributeValue(
                  document.getDocumentElement(), "profile", "name", aName);
         }

         // A file that holds no profile of that name gives null.
         return profileElement == null ? null : createProfileFromElement(aName, profileElement);
      } catch (Exception x) {
         // Parse and I/O failures are wrapped here. The missing-file IllegalArgumentException is
         // thrown before the try block, so it reaches the caller unwrapped.
         throw new IllegalStateException(x);
      }
   }

   @Override
   public final Collection<Profile> getProfiles(File aPath)
   {
      Validator.requireNonNull("path", aPath);

      if (!aPath.exists()) {
         return Collections.emptyList();
      } else {
         Collection<Profile> profiles = new LinkedList<Profile>();

         try {
            Document document = XMLUtil.fileToDocument(aPath, false, false);

            for (Element element : XMLUtil.getChildElements(document.getDocumentElement(),
                  "profile")) {
               // The DOM getAttribute returns "" when the attribute is absent, so a profile
               // element without a name still passes the non-null name check and yields a profile
               // named "".
               profiles.add(createProfileFromElement(element.getAttribute("name"), element));
            }
         } catch (Exception x) {
            throw new IllegalStateException(x);
         }

         return profiles;
      }
   }

   @Override
   public final void removeProfile(File aPath, String aName)
   {
      Validator.requireNonNull("path", aPath);
      Validator.requireNonNull("profileName", aName);

      if (!aPath.exists()) {
         throw new IllegalArgumentException("Profile template file not found:\n\n"
               + aPath.getAbsolutePath());
      }

      try {
         Document document = XMLUtil.fileToDocument(aPath, false, false);

         // A file with no root element is left as it is and is not rewritten.
         if (document.getDocumentElement() == null) {
            return;
         }

         Element element;
         if ((element = XMLUtil.getChildElementWithAttributeValue(document.getDocumentElement(),
               "profile", "name", aName)) != null) {
            // Only the single element that the lookup returns is removed.
            document.getDocumentElement().removeChild(element);
         }

         // The file is rewritten even when no profile matched.
         XMLUtil.documentToFile(document, aPath);
      } catch (Exception x) {
         throw new IllegalStateException(x);
      }
   }

   @Override
   public final void renameProfile(File aPath, String aCurrentName, String aNewName)
   {
      Validator.requireNonNull("path", aPath);
      // The current name is checked with requireNotEmpty, while the new name is checked only for
      // null.
      Validator.requireNotEmpty("currentProfileName", aCurrentName);
      Validator.requireNonNull("newProfileName", aNewName);

      if (!aPath.exists()) {
         throw new IllegalArgumentException("Profile template file not found:\n\n"
               + aPath.getAbsolutePath());
      }

      try {
         Document document = XMLUtil.fileToDocument(aPath, false, false);

         if (document.getDocumentElement() == null) {
            return;
         }

         Element element;
         if ((element = XMLUtil.getChildElementWithAttributeValue(document.getDocumentElement(),
               "profile", "name", aCurrentName)) != null) {
            element.setAttribute("name", aNewName);
         }

         // As in removeProfile, the file is rewritten whether or not a profile was renamed.
         XMLUtil.documentToFile(document, aPath);
      } catch (Exception x) {
         throw new IllegalStateException(x);
      }
   }

   @Override
   public final void saveProfile(File aPath, Profile aProfile)
   {
      Validator.requireNonNull("path", aPath);
      Validator.requireNonNull("profile", aProfile);

      try {
         // Unlike the other write methods, a missing file is not an error here: saving starts a
         // new document and creates the file.
         Document document = aPath.exists() ? XMLUtil.fileToDocument(aPath, false, false) : XMLUtil.newDocument();

         if (document.getDocumentElement() == null) {
            // An empty document gets a "profiles" root. Reading never checks the root's name.
            document.appendChild(document.createElement("profiles"));
         }

         Element element;
         // An existing profile with the same name is updated in place; otherwise a new profile
         // element is appended at the end of the root.
         if ((element = XMLUtil.getChildElementWithAttributeValue(document.getDocumentElement(),
               "profile", "name", aProfile.getName())) == null) {
            element = document.createElement("profile");
            element.setAttribute("name", aProfile.getName());
            document.getDocumentElement().appendChild(element);
         }

         // Merges into the element: section and field elements that aProfile's data does not
         // mention are kept.
         createElementFromProfile(document, element, aProfile);
         XMLUtil.documentToFile(document, aPath);
      } catch (Exception x) {
         throw new IllegalStateException(x);
      }
   }

   /**
    * Makes sure the element has a section child for every ProfileSection, reusing an existing
    * child or creating one. For each field in the profile's data it then reuses or creates the
    * field element and sets its text to the value. A field whose value is null has its element
    * removed instead. Reading that file back with createProfileFromElement then yields null for
    * that field again, so null values survive a save and reload.
    */
   public static void createElementFromProfile(Document doc, Node aProfileElement, Profile aProfile)
   {
      Validator.requireNonNull("doc", doc);
      Validator.requireNonNull("profileElement", aProfileElement);
      Validator.requireNonNull("profile", aProfile);

      for (ProfileSection section : ProfileSection.values()) {
         Element element;

         if ((element = XMLUtil.getChildElement(aProfileElement, section.toString())) == null) {
            element = doc.createElement(section.toString());
            aProfileElement.appendChild(element);
         }

         for (Entry<Enum<?>, String> entry : aProfile.getData(section).entrySet()) {
            Element child;

            // The field's toString names the element, so an enum field such as
            // TestCenterField.TEST_CENTER_ID is written as a test_center_id element.
            if ((child = XMLUtil.getChildElement(element, entry.getKey().toString())) == null) {
               child = doc.createElement(entry.getKey().toString());
               element.appendChild(child);
            }

            // Creating the child and then removing it at once is what lets this one path drop an
            // element for a null value whether or not it already existed.
            if (entry.getValue() == null) {
               element.removeChild(child);
            } else {
               child.setTextContent(entry.getValue());
            }
         }
      }
   }
}
