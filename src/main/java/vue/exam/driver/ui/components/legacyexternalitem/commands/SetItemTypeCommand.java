/*
 * Handles a request to mark the current item as an audio-response item. It parses a
 * semicolon-separated key=value parameter and reads the required itemType. When that value equals
 * the audio response type's ID, it commits a SetItemType transaction naming the sequencer's
 * current item. Any other item type is accepted and ignored, and the reply is always an empty
 * string.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.Map;

import pearson.results.ResponseType2;
import pearson.transaction.TransactionalSystem;

import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.SetItemType;

public
class
SetItemTypeCommand
implements  DeliveryRequestCommand
{
    private final Sequencer sequencer;
    private final TokenizedParameterParser
                    parser = new TokenizedParameterParser (";", "=");
    private final TransactionalSystem transactionalSystem;
    private static final String ITEM_TYPE = "itemType";


    public SetItemTypeCommand (final Sequencer sequencer,
                               final TransactionalSystem transactionalSystem)
    {
        Validator.requireNonNull ("sequencer",
                                  sequencer);
        Validator.requireNonNull ("transactionalSystem",
                                  transactionalSystem);

        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
    }

    @Override
    public
    String
    getValue (final String param)
    {
        SetItemType sit;

        Validator.requireNotEmpty ("param",
                                   param);

        // For example, "itemType=X;" parses to {itemType=X}; a missing or empty itemType makes
        // getRequiredParameter throw IllegalArgumentException.
        final Map<String, String> parsed = parser.parse (param);
        final String itemType = TokenizedParameterParser.getRequiredParameter (ITEM_TYPE,

                                                                               parsed);
        // The comparison with the ID string is exact and case-sensitive. The item name is taken
        // from the sequencer at the moment of the call.
        if (ResponseType2.AUDIO_RESPONSE.getID().equals (itemType))
        {
            sit = new SetItemType (sequencer.getCurrentItem ().getName (),
                                   ResponseType2.AUDIO_RESPONSE);

            transactionalSystem.commit (sit);
        }

        return "";
    }
}
