/*
 * Read-only script view of an ExamState. Most getters read from the exam info the state returns,
 * while the title and version come from the state itself. Nothing is cached, so each call reflects
 * the state's current values. The constructor rejects null.
 */
package vue.exam.core.script.api;

import vue.exam.driver.control.providers.ExamState;

/**
 * Exposes an immutable view of the wrapped object to scripts.
 */
public final class ImmutableExamImpl implements ImmutableExam {

    private final ExamState proxy;

    /**
     * Constructs a new instance wrapping the specified exam state.
     *
     * @param aProxy
     *            The exam state to wrap.
     */
    public ImmutableExamImpl(ExamState aProxy) {
        if (aProxy == null) { throw new IllegalArgumentException("Null: proxy"); }
        proxy = aProxy;
    }

    @Override
    public final int getClientId() {
        // Each getter calls getExamInfo again rather than keeping a reference, so if the state
        // returns a different exam info object, the next call uses it.
        return proxy.getExamInfo().getClientId();
    }

    @Override
    public final String getClientName() {
        return proxy.getExamInfo().getClientName();
    }

    @Override
    public final String getClientScoreReportNumber() {
        return proxy.getExamInfo().getClientScoreReportNumber();
    }

    public final Integer getExamVersionID() {
        return proxy.getExamInfo().getExamVersionID();
    }

    public final String getLanguageCode() {
        return proxy.getExamInfo().getLanguageCode();
    }

    @Override
    public final String getName() {
        return proxy.getExamInfo().getName();
    }

    @Override
    public final String getRegistrationID() {
        // Unlike the other getters, this value goes through String.valueOf, so scripts receive
        // text whatever type the exam info returns for it.
        return String.valueOf(proxy.getExamInfo().getRegistrationID());
    }

    @Override
    public final String getSeriesCode() {
        return proxy.getExamInfo().getSeriesCode();
    }

    @Override
    public final String getTitle() {
        return proxy.getTitle();
    }

    @Override
    public final String getVersion() {
        return proxy.getVersion();
    }

    @Override
    public final boolean isLeftToRight() {
        return proxy.getExamInfo().isLeftToRight();
    }
}
