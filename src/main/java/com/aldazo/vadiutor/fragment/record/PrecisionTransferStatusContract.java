package com.aldazo.vadiutor.fragment.record;

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;

import unnamed.BasePresenter;
import unnamed.BaseView;

/**
 * Pairs a presenter that reloads transfer data by id with a view that shows the result page or
 * reports a failure code and message.
 */
public interface PrecisionTransferStatusContract {
    interface PrecisionTransferPresenter extends BasePresenter<PrecisionTransferView> {

        void refreshData(int id);
    }

    interface PrecisionTransferView extends BaseView {

        /**
         * isEmpty and hasNextPage tell the view whether to show an empty state and whether more
         * pages can be loaded.
         */
        void setDataSuccess(final PrecisionTransferData precisionTranscRibeData, final boolean isEmpty, final boolean hasNextPage);

        void loadFail(int errorCode, String message);
    }
}
