/*
 * Builds an in-memory ExamRecordFile with Candidate, Exam and DefinitionData sections that
 * describe one delivery, either from a Profile or from an XO results file read from disk.
 * createStartupFileOnDisk can then write it through an EncryptingOutputStream to a temporary file.
 * Both builders take the same path: create the three sections, copy recognized source fields into
 * Candidate or Exam through a map from source name to (record name, target section), add one
 * DefinitionData record for the exam file plus one for each asset, append the fixed exam
 * attributes through addExamAttributes, then attach the sections. Every method is static and works
 * only on its arguments, so calls share no state.
 */
package vue.exam.driver.init;

import com.dorlera.util.Pair;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pearson.R.EncryptingOutputStream;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.Record;
import pearson.exam.ExamMode;
import pearson.profile.DeliveryField;
import pearson.profile.ExamField;
import pearson.profile.Profile;
import pearson.profile.ProfileSection;
import pearson.profile.TestCenterField;
import pearson.profile.UserField;
import pearson.xmd.ExamRecordFile;
import pearson.xmd.ResultFile;

/**
 * Static methods only; the private constructor prevents instances.
 */
public final class StartupFileBuilder
{
    /**
     * no instantiation
     */
    private StartupFileBuilder()
    {
    }

    /**
     * Reads the USER, DELIVERY, EXAM and TEST_CENTER data of the profile and keeps only the fields
     * that have an entry in the mapping. It always builds in ExamMode.DELIVERY, and a
     * FormatException from any addRecord call propagates to the caller.
     */
    public static ExamRecordFile makeStartupFileFromProfile(Profile profile,
                                                            String language,
                                                            File resultsDir,
                                                            String definitionId,
                                                            File examFile,
                                                            List<String> assetFiles,
                                                            String resultsFilenameBase)
    throws FormatException
    {
        final ExamRecordFile startupFile;
        final DataSection candSection;
        final DataSection examSection;
        final DataSection definitionData;

        // Keys are the toString() text of the profile field enums, because the routing loop below
        // looks up key.toString(). In each pair, the left value is the record name to write and
        // the right value is the target section, 'Candidate' or 'Exam'.
        final Map<String, Pair<String, String>> mapping =
            new HashMap<String, Pair<String, String>>();

        mapping.put(UserField.FIRST_NAME.toString(),
                    new Pair<String, String>("FirstName", "Candidate"));
        mapping.put(UserField.MIDDLE_INITIAL.toString(),
                    new Pair<String, String>("Initial", "Candidate"));
        mapping.put(UserField.LAST_NAME.toString(),
                    new Pair<String, String>("LastName", "Candidate"));
        mapping.put(UserField.SALUTATION.toString(),
                    new Pair<String, String>("Salutation", "Candidate"));
        mapping.put(UserField.ADDRESS_LINE_1.toString(),
                    new Pair<String, String>("Address1", "Candidate"));
        mapping.put(UserField.ADDRESS_LINE_2.toString(),
                    new Pair<String, String>("Address2", "Candidate"));
        mapping.put(UserField.ADDRESS_LINE_3.toString(),
                    new Pair<String, String>("Address3", "Candidate"));
        mapping.put(UserField.CITY.toString(),
                    new Pair<String, String>("City", "Candidate"));
        mapping.put(UserField.STATE.toString(),
                    new Pair<String, String>("State", "Candidate"));
        mapping.put(UserField.COUNTRY.toString(),
                    new Pair<String, String>("Country", "Candidate"));
        mapping.put(UserField.POSTAL_CODE.toString(),
                    new Pair<String, String>("PostalCode", "Candidate"));
        // Candidate identifiers are routed to the Exam section, not to Candidate.
        mapping.put(UserField.CANDIDATE_PRIMARY_ID.toString(),
                    new Pair<String, String>("CandidateID", "Exam"));
        mapping.put(UserField.CANDIDATE_SECONDARY_ID.toString(),
                    new Pair<String, String>("ClientCandidateID", "Exam"));
        mapping.put(DeliveryField.CLIENT_REGISTRATION_ID.toString(),
                    new Pair<String, String>("ClientRegNo", "Exam"));
        mapping.put(DeliveryField.REGISTRATION_ID.toString(),
                    new Pair<String, String>("RegNo", "Exam"));
        // Because this field is mapped, a profile value here stops addExamAttributes from writing
        // its default of '1'.
        mapping.put(DeliveryField.POOLED_BREAK_TIME_REMAINING.toString(),
                    new Pair<String, String>("PooledBreakTimeRemaining", "Exam"));
        mapping.put(ExamField.CLIENT_ID.toString(),
                    new Pair<String, String>("ClientID", "Exam"));
        mapping.put(ExamField.CLIENT_NAME.toString(),
                    new Pair<String, String>("ClientName", "Exam"));
        mapping.put(ExamField.SCORE_REPORT_NUMBER.toString(),
                    new Pair<String, String>("ClientScoreReportNumber", "Exam"));
        mapping.put(ExamField.SERIES_CODE.toString(),
                    new Pair<String, String>("SeriesCode", "Exam"));
        mapping.put(TestCenterField.TEST_CENTER_ID.toString(),
                    new Pair<String, String>("TCID", "Exam"));

        // Collects the fields of all four profile sections in one map, so a single loop can route
        // every field to its target section.
        final Map<Enum, String> unmapped = new HashMap<Enum, String>();

        unmapped.putAll(profile.getData(ProfileSection.USER));
        unmapped.putAll(profile.getData(ProfileSection.DELIVERY));
        unmapped.putAll(profile.getData(ProfileSection.EXAM));
        unmapped.putAll(profile.getData(ProfileSection.TEST_CENTER));

        startupFile = new ExamRecordFile("StartupFile");

        candSection = new DataSection(startupFile, "Candidate", null, null);

        examSection = new DataSection(startupFile, "Exam", null, null);
        definitionData =
            new DataSection(startupFile,
                            "DefinitionData",
                            "NDefinitions",
                            ExamRecordFile.EXAM_KEYS);

        String seriesCode =
            unmapped.get(ExamField.SERIES_CODE);

        // Falls back to '1' when the profile has no SERIES_CODE. The value fills field index 5 of
        // every DefinitionData record.
        seriesCode = ((seriesCode != null)
                      ? seriesCode
                      : "1");

        // Record keys count from 1: the exam file takes '1' and each asset takes the next number,
        // so two assets get the keys '2' and '3'.
        int assetIndex = 1;

        // Field order in each record: path, definitionId twice, '1', the record index again,
        // series code, a fixed string, and two empty fields. The exam file path is made absolute.
        definitionData.addRecord(Integer.toString(assetIndex),
                                 new String[] 
                                {
                                    examFile.getAbsolutePath(),
                                    definitionId,
                                    definitionId,
                                    "1",
                                    Integer.toString(assetIndex),
                                    seriesCode,
                                    "hlhlhlhl-hlhl-hlhl-hlhl-hlhlhlhlhlhl",
                                    "",
                                    ""
                                });

        // Asset records repeat the layout with empty id fields, and their paths are written as
        // given. An empty list leaves only the exam record, and a null list throws
        // NullPointerException in the for-each.
        for(String assetFile : assetFiles)
        {
            ++assetIndex;

            definitionData.addRecord(Integer.toString(assetIndex),
                                     new String[] 
                                    {
                                        assetFile,
                                        "",
                                        "",
                                        "1",
                                        Integer.toString(assetIndex),
                                        seriesCode,
                                        "hlhlhlhl-hlhl-hlhl-hlhl-hlhlhlhlhlhl",
                                        "",
                                        ""
                                    });
        }
        
        // The HashMap sets the iteration order, so records are added in no fixed order. Fields
        // with no mapping entry are dropped.
        for (Enum key: unmapped.keySet())
        {
            final Pair<String, String> map =
                mapping.get(key.toString());

            if (map != null)
            {
                if (map.getRight() == "Candidate")
                {
                    candSection.addRecord(map.getLeft().toString(),
                                          unmapped.get(key));
                }
                else if (map.getRight() == "Exam")
                {
                    examSection.addRecord(map.getLeft().toString(),
                                          unmapped.get(key));
                }
            }
        }

        // The profile path always passes ExamMode.DELIVERY, so IsPlayback and Reprint come from
        // that mode's flags. resultsDir is treated as a file: its parent supplies the directory
        // records and its name supplies ResultsFile.
        addExamAttributes(language,
                          resultsDir,
                          definitionId,
                          candSection,
                          examSection,
                          examFile,
                          ExamMode.DELIVERY,
                          resultsFilenameBase);

        // Sections are attached only after they are filled, in the order Candidate, Exam,
        // DefinitionData.
        startupFile.addSection(candSection);
        startupFile.addSection(examSection);
        startupFile.addSection(definitionData);

        return startupFile;
    }

    /**
     * adds the key exam attribute records to the startup file
     *
     * @param resultsDir the results file; its parent directory is used for
     *        the directory records
     * @param mode the exam mode
     * @param resultsFileNameBase this is used to create the results type
     *
     * @throws FormatException 
     */
    private static void addExamAttributes(String language,
                                          File resultsDir,
                                          String definitionId,
                                          DataSection candSection,
                                          DataSection examSection,
                                          File examFile,
                                          ExamMode mode,
                                          String resultsFileNameBase)
    throws FormatException
    {
        // Constant records come first. The name, results type, exam file and language records that
        // follow come from the arguments.
        examSection.addRecord("Attempt", "1");
        examSection.addRecord("ExamLanguageID", "1");
        examSection.addRecord("ExamVersionID", "1");
        examSection.addRecord("ProctorID", "123456789");
        examSection.addRecord("Sequence", "1");
        examSection.addRecord("ManifestFile", "Manifest.mft");

        examSection.addRecord("ExamName", definitionId);
        // ResultsType is the base name plus '-Result'; for example, 'Practice' gives
        // 'Practice-Result'. A null base throws NullPointerException in the StringBuilder
        // constructor.
        examSection.addRecord("ResultsType", new StringBuilder(resultsFileNameBase).append("-Result").toString());
        // Path values go through addSlashesToPath, so every backslash is doubled in the written
        // value.
        examSection.addRecord("ExamFile",
                              addSlashesToPath(examFile.getAbsolutePath()));
        examSection.addRecord("Language", language);

        // The default is added only when no mapped record exists. The profile builder can map
        // PooledBreakTimeRemaining, but the XO mapping has no such key, so the XO path always
        // writes '1'.
        if (examSection.getRecord("PooledBreakTimeRemaining") == null)
        {
            examSection.addRecord("PooledBreakTimeRemaining", "1");
        }

        examSection.addRecord("CommunicationsFile", "1.send");
        examSection.addRecord("DriverID", "1");
        examSection.addRecord("DriverCode", "vuewindows++");
        // EventDir, AppDir, MediaDir, CenterDir, SystemDir and ResultsDir all take the parent of
        // resultsDir, that is, the folder that holds the results file. A file with no parent path
        // gives null here, which addSlashesToPath cannot take.
        examSection.addRecord("EventDir",
                              addSlashesToPath(resultsDir.getParent()));
        examSection.addRecord("ExamSeriesType", "Exam");
        examSection.addRecord("TestTitle", definitionId);
        examSection.addRecord("StateFile", "1.state");
        examSection.addRecord("WorkStationID", "1234");
        examSection.addRecord("AppDir",
                              addSlashesToPath(resultsDir.getParent()));
        examSection.addRecord("MediaDir",
                              addSlashesToPath(resultsDir.getParent()));
        examSection.addRecord("CenterDir",
                              addSlashesToPath(resultsDir.getParent()));
        examSection.addRecord("LogFile", "1.log");
        examSection.addRecord("ReviewType", "0");
        examSection.addRecord("ReviewDistractorOption", "0");
        examSection.addRecord("SystemDir",
                              addSlashesToPath(resultsDir.getParent()));
        // TempDir comes from the java.io.tmpdir system property.
        examSection.addRecord("TempDir",
                              addSlashesToPath(System.getProperty("java.io.tmpdir")));
        examSection.addRecord("TimeLmtAdjustment", "0");
        examSection.addRecord("ResumeExam", "false");
        // IsPlayback and Reprint hold the mode's isReplay() and isReprint() results as 'true' or
        // 'false'.
        examSection.addRecord("IsPlayback",
                              Boolean.toString(mode.isReplay()));
        examSection.addRecord("Reprint",
                              Boolean.toString(mode.isReprint()));
        examSection.addRecord("ReturnCommunicationsFile",
                              addSlashesToPath(System.getProperty("java.io.tmpdir") + "1.receive"));
        examSection.addRecord("ResultsDir",
                              addSlashesToPath(resultsDir.getParent()));
        // ResultsFile holds only the file name; its folder is written separately as ResultsDir.
        examSection.addRecord("ResultsFile",
                              addSlashesToPath(resultsDir.getName()));
    }

    /**
     * Builds the startup file from an XO results file, writes it with createStartupFileOnDisk, and
     * returns the absolute path of the temporary file.
     */
    public static String makeStartupFileOnDiskFromXO(File xoResults,
                                                     String lang,
                                                     String definitionId,
                                                     File examFile,
                                                     List<String> assetFiles,
                                                     pearson.exam.ExamMode mode,
                                                     String resultsFileNameBase)
    throws IOException
    {
        ExamRecordFile startupFile;
        startupFile =
            makeStartupFileFromXO(xoResults,
                               lang,
                               definitionId,
                               examFile,
                               assetFiles,
                               mode,
                               resultsFileNameBase);
        return createStartupFileOnDisk(startupFile);
    }

    /**
     * Writes the startup file to a temporary file that is deleted when the
     * VM exits.
     *
     * @param startupFile the startup file to write
     * @return the absolute path of the written file
     * @throws IOException 
     */
    public static String createStartupFileOnDisk(ExamRecordFile startupFile)
    throws IOException
    {
        // createTempFile places the file in the default temporary directory under a generated name
        // such as temporary123.startup. deleteOnExit removes it when the JVM exits normally, and
        // that also covers a file left behind when the write fails.
        final File outputFile = File.createTempFile("temporary", ".startup");
        outputFile.deleteOnExit();

        BufferedWriter writer = null;

        try
        {
            // The OutputStreamWriter encodes characters with the platform default charset. The
            // bytes then pass through EncryptingOutputStream and the BufferedOutputStream before
            // reaching the file.
            writer = new BufferedWriter(new OutputStreamWriter(
            						new EncryptingOutputStream(
        							new BufferedOutputStream(new FileOutputStream(outputFile)))));
            startupFile.writeTo(writer);
            // Flushing and closing inside the try lets write errors reach the caller as
            // IOException. The close in finally only matters when writeTo or flush throws; closing
            // a BufferedWriter that is already closed has no effect.
            writer.flush();
            writer.close();
        }
        finally
        {
            if(writer != null)
            {
                try
                {
                    writer.close();
                }
                catch(Exception e)
                {
                    // do nothing
                }
            }
        }

        // The absolute path gives callers a full location whatever the working directory is.
        return outputFile.getAbsolutePath();
    }

    /** 
     * @param xoResults the results file to read the candidate and exam
     *        records from
     * @param language
     * @param definitionId
     * @param examFile
     * @param assetFiles
     * @param mode
     * @param resultsFileNameBase
     * @return the startup file
     * @throws FormatException 
     */
    public static ExamRecordFile makeStartupFileFromXO(File xoResults,
                                                       String language,
                                                       String definitionId,
                                                       File examFile,
                                                       List<String> assetFiles,
                                                       pearson.exam.ExamMode mode,
                                                       String resultsFileNameBase)
    throws FormatException
    {
        final ExamRecordFile startupFile;
        final DataSection candSection;
        final DataSection examSection;
        final DataSection definitionData;
        final ResultFile xoXmdFile;


        startupFile = new ExamRecordFile("StartupFile");

        candSection = new DataSection(startupFile, "Candidate", null, null);

        examSection = new DataSection(startupFile, "Exam", null, null);
        definitionData =
            new DataSection(startupFile,
                            "DefinitionData",
                            "NDefinitions",
                            ExamRecordFile.EXAM_KEYS);

        // Parses the XO file; its simple name becomes the ResultFile name, and the full File is
        // read.
        xoXmdFile = new ResultFile(xoResults.getName());
        xoXmdFile.readFile(xoResults);

        // Keys are record names in the XO sections. Most keep their name, while Line1 to Line3
        // become Address1 to Address3 and CountryCode becomes Country.
        final Map<String, Pair<String, String>> mapping =
            new HashMap<String, Pair<String, String>>();

        mapping.put("FirstName",
                    new Pair<String, String>("FirstName", "Candidate"));
        mapping.put("Initial",
                    new Pair<String, String>("Initial", "Candidate"));
        mapping.put("LastName",
                    new Pair<String, String>("LastName", "Candidate"));
        mapping.put("Salutation",
                    new Pair<String, String>("Salutation", "Candidate"));
        mapping.put("Line1",
                    new Pair<String, String>("Address1", "Candidate"));
        mapping.put("Line2",
                    new Pair<String, String>("Address2", "Candidate"));
        mapping.put("Line3",
                    new Pair<String, String>("Address3", "Candidate"));
        mapping.put("City",
                    new Pair<String, String>("City", "Candidate"));
        mapping.put("State",
                    new Pair<String, String>("State", "Candidate"));
        mapping.put("CountryCode",
                    new Pair<String, String>("Country", "Candidate"));
        mapping.put("PostalCode",
                    new Pair<String, String>("PostalCode", "Candidate"));
        mapping.put("CandidateID",
                    new Pair<String, String>("CandidateID", "Exam"));
        mapping.put("ClientCandidateID",
                    new Pair<String, String>("ClientCandidateID", "Exam"));
        mapping.put("ClientRegNo",
                    new Pair<String, String>("ClientRegNo", "Exam"));
        mapping.put("RegNo",
                    new Pair<String, String>("RegNo", "Exam"));
        mapping.put("ClientID",
                    new Pair<String, String>("ClientID", "Exam"));
        mapping.put("ClientName",
                    new Pair<String, String>("ClientName", "Exam"));
        mapping.put("ClientScoreReportNumber",
                    new Pair<String, String>("ClientScoreReportNumber", "Exam"));
        mapping.put("SeriesCode",
                    new Pair<String, String>("SeriesCode", "Exam"));
        mapping.put("TCID",
                    new Pair<String, String>("TCID", "Exam"));

        // None of the sections found here is checked for null before use, so the XO file must
        // contain PrimaryAddress, Candidate, Exam and DefinitionData sections.
        final DataSection primaryAddressSection =
            xoXmdFile.findSection("PrimaryAddress");
        final DataSection candidateSection =
            xoXmdFile.findSection("Candidate");
        final DataSection examInfoSection =
            xoXmdFile.findSection("Exam");
        final DataSection definitionDataSection =
            xoXmdFile.findSection("DefinitionData");

        // Records are copied from PrimaryAddress, then Candidate, then Exam, and each goes to
        // whichever target section its mapping names.
        mapRecordFields(primaryAddressSection,
                        mapping,
                        candSection,
                        examSection);

        mapRecordFields(candidateSection,
                        mapping,
                        candSection,
                        examSection);

        mapRecordFields(examInfoSection,
                        mapping,
                        candSection,
                        examSection);

        // Reads field index 5 of the first DefinitionData record, the same position the records
        // written below use for the series code. The section needs at least one record.
        String seriesCode =
            definitionDataSection.getRecordAt(0).getValue(5);

        seriesCode = ((seriesCode != null)
                      ? seriesCode
                      : "1");

        int assetIndex = 1;

        definitionData.addRecord(Integer.toString(assetIndex),
                                 new String[] 
                                {
                                    examFile.getAbsolutePath(),
                                    definitionId,
                                    definitionId,
                                    "1",
                                    Integer.toString(assetIndex),
                                    seriesCode,
                                    "hlhlhlhl-hlhl-hlhl-hlhl-hlhlhlhlhlhl",
                                    "",
                                    ""
                                });

        // Asset records are numbered as in the profile builder: two assets get the keys '2' and
        // '3', with empty id fields.
        for(String assetFile : assetFiles)
        {
            ++assetIndex;

            definitionData.addRecord(Integer.toString(assetIndex),
                                     new String[] 
                                    {
                                        assetFile,
                                        "",
                                        "",
                                        "1",
                                        Integer.toString(assetIndex),
                                        seriesCode,
                                        "hlhlhlhl-hlhl-hlhl-hlhl-hlhlhlhlhlhl",
                                        "",
                                        ""
                                    });
        }

        // xoResults stands in for resultsDir, so the directory records point at the folder of the
        // XO file and ResultsFile takes its name. The caller's mode is passed through, unlike the
        // profile builder.
        addExamAttributes(language,
                          xoResults,
                          definitionId,
                          candSection,
                          examSection,
                          examFile,
                          mode,
                          resultsFileNameBase);

        startupFile.addSection(candSection);
        startupFile.addSection(examSection);
        startupFile.addSection(definitionData);

        return startupFile;
    }

    /**
     * Copies the records of {@code fromSection} that have a mapping into the
     * candidate or exam section, under the mapped name.
     *
     * @throws FormatException
     */
    private static void mapRecordFields(DataSection fromSection,
                                        Map<String, Pair<String, String>> mapping,
                                        DataSection candSection,
                                        DataSection examSection)
    throws FormatException
    {
        // Copies only the first value of each record, getValue(0). Records whose name has no
        // mapping entry are skipped.
        final Iterator<Record> recs = fromSection.recordIterator();

        while (recs.hasNext())
        {
            final Record rec = recs.next();
            final Pair<String, String> map =
                mapping.get(rec.getName());

            if (map != null)
            {
                if (map.getRight() == "Candidate")
                {
                    candSection.addRecord(map.getLeft().toString(),
                                          rec.getValue(0));
                }
                else if (map.getRight() == "Exam")
                {
                    examSection.addRecord(map.getLeft().toString(),
                                          rec.getValue(0));
                }
            }
        }
    }

    /**
     * This will add an additional backslash to the original value.
     *
     * @param originalValue The original value.
     * @return The original value with an additional backslash for each
     *         backslash that was originally found.
     */
    public static String addSlashesToPath(String originalValue)
    {
        // Doubles each backslash, so C:\temp\out becomes C:\\temp\\out. Forward slashes are left
        // as they are, and a null input throws NullPointerException.
        return originalValue.replace("\\", "\\\\");
    }
}
