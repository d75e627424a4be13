package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * The view side of a presenter: it keeps the presenter's requests (disposed with the screen)
 * and names the page they come from.
 */
public interface BaseView {

    void addNetDisposable(Disposable disposable);

    String getPageName();
}
