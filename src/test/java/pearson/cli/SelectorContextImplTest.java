package pearson.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import pearson.selection.DefaultExclusionFilter;
import pearson.selection.Item;

/**
 * Form selection through the selector context, as the command line joins it.
 */
class SelectorContextImplTest {

    private static List<String> selectThreeForms(long seed) throws Exception {
        SelectorContextImpl context = new SelectorContextImpl();
        context.setRandom(new Random(seed));
        context.setEligibilityFilter(new DefaultExclusionFilter());
        context.addItems(context.readItemPool(ConsoleApplicationTest.resource("itemPool.txt")).getItems());
        context.setSelectionNumber(4);
        context.setConstraints(new FileInputStream(ConsoleApplicationTest.resource("formSpecification.xml")));
        context.makeFixed();
        List<String> forms = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            StringBuilder form = new StringBuilder();
            for (Item item : context.select(10)) {
                form.append(item.getIdentity()).append(' ');
            }
            forms.add(form.toString());
        }
        return forms;
    }

    @Test
    void aSeededRandomSelectsTheSameForms() throws Exception {
        assertEquals(selectThreeForms(42), selectThreeForms(42));
    }
}
