package video.perfection.com.minemodule.account2;

import video.perfection.com.commonbusiness.base.BaseView2;

/**
 * 账号管理契约类
 */
public interface AccountContract {

    interface View2 extends video.perfection.com.commonbusiness.base.mvp.BaseView {

        /**
         * 获取验证码结果回调
         */
        void onCaptchaResult(boolean isSuccess);

        /**
         * 绑定结果回调
         */
        void onBindResult(boolean isSuccess);

        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求结束
         */
        void onRequestFinished();
    }

    abstract class Presenter extends video.perfection.com.commonbusiness.base.mvp.BasePresenter<View2> {

        /**
         * The host as the screen it is (messages, disposables); the base keeps it as a HostView.
         */
        protected BaseView2 host;

        public Presenter(View2 view, BaseView2 baseView) {
            super(view, baseView);
            this.host = baseView;
        }

        @Override
        public void detach() {
            super.detach();
            host = null;
        }

    }

}
