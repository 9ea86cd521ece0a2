/*
 * Runs one ring-and-suit search for a keyword. The keyword comes from the fragment arguments or
 * from setKeyArguments, and the buttons of a VoiceLabelSearchView drive the search. When the view
 * asks to start, requestRing queues a Volley request under a fixed id, puts the view into its
 * searching state and starts a timeout timer keyed by the same id. The response listener stops the
 * dialog and timer and hands the result to onSearchRingResult. That method saves successful
 * non-empty results under the keyword and otherwise falls back to the saved result for it.
 * initLayout then passes a result that has rings to the VoiceLabelSearchListener, or shows a
 * network or no-result message; a timeout cancels the request and shows a timeout message.
 */
package com.iflytek.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.ResponseListener;
import com.iflytek.http.protocol.searchringandsuit.SearchRingAndSuitResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingAndSuitRequest;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.RequestHelper;
import com.iflytek.utility.StringUtils;

public class VoiceLabelSearchFragment extends BaseFragment implements VoiceLabelSearchView.VoiceLabelSearchViewListener
{
    public static final String IS_HTTP_ERROR = "ishttperror";
    public static final String SEARCH_KEY_WORD = "searchkeyword";
    /**
     * The same value identifies the request, its timeout timer and the tag passed to cancelAll.
     */
    private static final int SEARCH_RING_REQUEST_CODE = -1;
    private String mKeyWord;
    private VoiceLabelSearchView mSearchView;
    private boolean mIsHttpErr;
    private RequestQueue mRequestQueue;
    /** 搜索铃声的listener **/
    private ResponseListener mRequestListener = new ResponseListener()
    {
        @Override
        public void onVolleyResponse(BaseResult baseResult, int id, boolean isError)
        {
            // Responses with any other id are ignored.
            switch (id)
            {
                case SEARCH_RING_REQUEST_CODE:
                    // 关闭进度提示框
                    dismissWaitDialog();
                    stopTimer(id);
                    // 解析请求结果为标准铃声结构体
                    SearchRingAndSuitResult resultSet = null;
                    boolean netWorkError=false;
                    // Either the error flag or a null result counts as a network error; resultSet
                    // stays null, so onSearchRingResult falls back to the saved result.
                    if (!isError && baseResult != null)
                    {
                        resultSet = (SearchRingAndSuitResult) baseResult;
                        onSearchRingResult(resultSet,netWorkError);
                    }
                    else
                    {
                      netWorkError=true;
                      onSearchRingResult(resultSet,netWorkError);
                    }
                   
                    break;

                default:
                    break;
            }
        }
    };
    private QueryKeywordsResult mKeyWordsResult;
    private VoiceLabelSearchListener mListener;
    public VoiceLabelSearchFragment()
    {
        mIsHttpErr = false;
        // The queue is built on the application context and lives until onDestroy stops it and
        // clears the field.
        mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance());
    }
    private void cancelRequest()
    {
        // The timer is stopped first so no timeout fires for a request that is being cancelled;
        // the null check covers calls made after onDestroy cleared the queue.
        stopTimer(SEARCH_RING_REQUEST_CODE);
        if (mRequestQueue != null)
        {
            mRequestQueue.cancelAll(Integer.valueOf(SEARCH_RING_REQUEST_CODE));
        }
    }
    private void initLayout(SearchRingAndSuitResult resultSet,boolean netWorkError)
    {
        
        // Only a result with at least one ring counts as success. A failed request whose keyword
        // has a saved result with rings therefore still reaches the listener.
        if (resultSet  != null
                && resultSet.ringSize()> 0)
        {
            mSearchView.onEndStatus();
            if(mListener!=null)
            {
                mListener.onRequestResult(resultSet);
            }
        }
        else
        {
            // Example: a timeout-free network failure with nothing saved for the keyword shows the
            // network message, and an empty successful result shows the no-result message.
            if(netWorkError){
                mSearchView.setErrorStatus(mActivity.getString(R.string.voice_search_network_error));
            }else{
                mSearchView.setErrorStatus(mActivity.getString(R.string.voice_search_no_result));
            }
          
        }
    }
    /**
     * 是否为热词
     * 
     * @param keyword
     * @return
     */
    private boolean isHotKey(String keyword)
    {
        if (StringUtils.isEmpty(keyword))
        {
            return false;
        }

        // Hot keywords are read from the persistent cache on first use and reused while non-null;
        // a null read is retried on the next call.
        if (mKeyWordsResult == null)
        {
            mKeyWordsResult = CacheForEverHelper.getKeywordsResult();
        }

        if (mKeyWordsResult == null || mKeyWordsResult.isEmpty())
        {
            return false;
        }

        // 判断是否有相等的热词
        for (String hotKey : mKeyWordsResult.getList())
        {
            // The match ignores case, so "Love" matches a hot key "love".
            if (keyword.equalsIgnoreCase(hotKey))
            {
                return true;
            }
        }

        return false;
    }
    /**
     * 根据服务端返回结果进行相应的申请操作：缓存申请服务器请求都在此
     * 
     * @param resultSet 申请结果集，由服务器返回
     * @param isError 是否为网络错误
     */
    final void onSearchRingResult(SearchRingAndSuitResult resultSet, boolean isError)
    {
        SearchRingAndSuitResult cache = null;
        // 服务器申请成功
        if (resultSet != null && resultSet.requestSuccess())
        {
            // 申请缓存
            if (resultSet.ringSize() > 0)
            {
                // 缓存最新的数据
                CacheForEverHelper.saveSearchResult(mKeyWord, resultSet);
            }
        }
        else
        {
            // 若服务器没有申请成功，则申请缓存
            cache = CacheForEverHelper.getSearchResult(mKeyWord);
            // 判断缓存是否申请成功
            if (cache != null)
            {
                // 申请成功，则使用缓存
                resultSet = cache;
            }
        }
        // 刷新UI
       
        initLayout(resultSet,isError);
    }
    /**
     * 请求铃声数据
     */
    private void requestRing()
    {
        // 构建申请服务头请求
        SearchRingAndSuitRequest request = new SearchRingAndSuitRequest(mKeyWord, "", "", "1", null,
                isHotKey(mKeyWord),"1");

        // The fixed id is what the response listener, the timer and cancelRequest use to recognise
        // this request.
        request.setRequestId(SEARCH_RING_REQUEST_CODE);
        // 申请铃声
        mRequestQueue.add(RequestBuilder.createRequest(request, mRequestListener));
        // The view enters its waiting state first, then the timer starts with the request's own
        // timeout.
        mSearchView.onStartStatus();
        startTimer(request.getRequestId(), request.getTimeout());
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)
    {
      View view= LayoutInflater.from(mActivity).inflate(R.layout.voice_label_search_layout,  null);
      mSearchView=(VoiceLabelSearchView)view.findViewById(R.id.voice_lable_search_view);
      mSearchView.setListener(this);
      // Before any search, the view shows the message chosen by the http-error flag as its initial
      // prompt.
      if(mIsHttpErr){
          mSearchView.setErrorStatus(mActivity.getString(R.string.voice_search_network_error));
       }else{
          mSearchView.setErrorStatus(mActivity.getString(R.string.voice_search_no_result));
       }
      
      return view;
    }
  
    @Override
    protected void onAsyncAction()
    {
    }

    @Override
    public void onCancelRequest()
    {
        cancelRequest();
        // Cancelling from the view also closes the hosting activity.
        mActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // The keyword is replaced whenever arguments exist, even with a null value, so it
            // overrides setKeyArguments called earlier.
            mKeyWord = bundle.getString(SEARCH_KEY_WORD);
            if(!StringUtils.isEmpty(mKeyWord)){
                // The http-error flag is read only when a non-empty keyword was passed; otherwise
                // it keeps its current value.
                mIsHttpErr=bundle.getBoolean(IS_HTTP_ERROR, false);
            }
           
               
        }
       
      
    }

    @Override
    public void onDestroy()
    {
        if (mRequestQueue != null)
        {
            // Queued requests are cancelled and the queue is stopped and cleared before the base
            // class is destroyed. The later cancelRequest then only stops the timer, because the
            // queue is null.
            RequestHelper.cancelRequests(mRequestQueue);
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
        cancelRequest();
        
    }

    @Override
    public void onStartRequest()
    {

        requestRing();
    }

    @Override
    protected void onTickTimeout(int requestId)
    {
        if(requestId==SEARCH_RING_REQUEST_CODE){
            // The timed-out request is cancelled so a late response is not delivered after the
            // timeout message is shown.
            cancelRequest();
            mSearchView.setErrorStatus(mActivity.getString(R.string.network_timeout));
        }
       
        
    }
    public void setKeyArguments(boolean isHttErr,String keyWord){
        // Takes effect only where onCreate finds no arguments, since arguments replace the
        // keyword.
        mKeyWord=keyWord;
        mIsHttpErr=isHttErr;
    }
    public void setListener(VoiceLabelSearchListener listener){
        mListener=listener;
    }

    /**
     * 
     * 语音搜索监听结果后的回调
     * 
     */
    public interface VoiceLabelSearchListener
    {
        /**
         * Called only with a result that holds at least one ring.
         */
        public void onRequestResult(SearchRingAndSuitResult result);
    }
}
