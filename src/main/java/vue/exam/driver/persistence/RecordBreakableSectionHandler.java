/*
 * Records the section named in a RecordBreakableSectionTransaction as breakable in the shared
 * SectionBreak.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.breaks.SectionBreak;
import pearson.transaction.Task2;

public class RecordBreakableSectionHandler implements Task2<RecordBreakableSectionTransaction> {
    private final SectionBreak sectionBreak;

    public RecordBreakableSectionHandler(SectionBreak sectionBreak) {
        Validator.requireNonNull("sectionBreak", sectionBreak);

        this.sectionBreak = sectionBreak;
    }

    @Override
    public Object execute(RecordBreakableSectionTransaction action) {
        Validator.requireNonNull("action", action);

        // The handler keeps no state of its own, and everything it records lives in the
        // SectionBreak given to the constructor.
        sectionBreak.addBreakableSection(action.getName());

        return null;
    }
}
