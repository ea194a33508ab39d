/*
 * Copies the start-up file's custom definition data section into a result table. When the section
 * exists and holds records, the table's columns are set to the header keys and the section goes
 * through JournalIndex.copySection with a field index map built against those keys. A read error
 * is rethrown unchecked.
 */
package pearson.exchange;

import java.util.Arrays;

import pearson.xmd.ExamRecordFile;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.results.ResultTableWriter;

public final class CustomDefinitionBuilder implements SectionWriter {
    private final ExamRecordFile startUpFile;

    public CustomDefinitionBuilder(ExamRecordFile startUpFile2) {
        this.startUpFile = startUpFile2;
    }

    @Override
    public final void build(ResultTableWriter results) {
        DataSection section;
        try {
            section = this.startUpFile.findSection(getSectionName());
        } catch (FormatException e) {
            throw new RuntimeException("Cannot read start-up file custom definition data section", e);
        }
        // A missing or empty section writes nothing at all, leaving the table without columns.
        if (section != null && section.recordCount() != 0) {
            results.setColumns(Arrays.asList(ExamRecordFile.HEADER_KEYS));
            JournalIndex.copySection(section, results, JournalIndex.fieldIndexMap(section, ExamRecordFile.HEADER_KEYS));
        }
    }

    @Override
    public final String getSectionName() {
        return "CustomDefinitionData";
    }

    @Override
    public final String getRecordCountField() {
        return "NDefinitions";
    }
}
