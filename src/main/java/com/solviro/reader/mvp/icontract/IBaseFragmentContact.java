/*
 * Declares view callbacks for fragments whose empty, loading, network-error and load-error states
 * are tied to ModelObserver operations.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.model.ModelObserver;

public interface IBaseFragmentContact {
    interface IFragmentBaseView extends IBaseView{

        /**
         *
         * @param state empty gone
         */
        public void upDataEmptyView(boolean state, ModelObserver.Operate type) ;

        public void upDataLoadingView(boolean state, ModelObserver.Operate type, boolean interruption);

        /**
         * Takes an int state, unlike the boolean state of the empty and loading callbacks.
         */
        public void upDataNetErrorView(int state);

        void upDataLoadingError();
    }
}
