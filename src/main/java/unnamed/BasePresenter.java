package unnamed;

/**
 * A presenter that reports to a view of type V.
 */
public interface BasePresenter<V extends BaseView> {
}
