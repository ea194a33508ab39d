package vue.exam.core.script.api;

/**
 *  Represents the administrator of the test.
 */
public interface ImmutableAdministrator {

    /**
     * In some instances the administrator of an exam is an actual Person. In these cases the
     * primary id is captured for the particular administrator.
     *
     * @return Primary ID
     */
    String getPrimaryID();
}
