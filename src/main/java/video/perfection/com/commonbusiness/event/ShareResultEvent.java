/*
 * Share outcome event: result takes RESULT_SUCCESS (1) or RESULT_FAILED (2), pageFrom names the
 * starting page, and the constructor stores any int unchecked.
 */
package video.perfection.com.commonbusiness.event;

public class ShareResultEvent {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    /**
     * 分享的结果是成功还是失败
     */
    public int result;
    /**
     * 分享从哪个页面发起
     */
    public int pageFrom;
    /**
     * 是否需要展示钱包页面
     */
    public boolean needShowWallet;
    /**
     * needShowWallet is left false here and set directly on the public field when needed.
     */
    public ShareResultEvent(int result, int pageFrom) {
        this.result = result;
        this.pageFrom = pageFrom;
    }

    @Override
    public String toString() {
        return "ShareResultEvent{" +
                "result=" + result +
                ", pageFrom=" + pageFrom +
                ", needShowWallet=" + needShowWallet +
                '}';
    }
}
