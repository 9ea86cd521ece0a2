/*
 * Turns a list of FriendsDymInfo items into rows with a title and a play button. A row gets the
 * selected background when its position equals mSelItem. The play button reflects the shared
 * PlayerService state, but only for the row at mPlayIndex. Taps go through OnPlayItemListener: the
 * button calls onPlayItem and the row calls onSelectItem. The adapter never changes mSelItem
 * itself; setSelection does that.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.control.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.OnlinePlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;

import java.util.List;

public class CommentAddRingAdapter extends SupportPlayerViewAdapter  {
    /**新做的铃声*/
    public static final int MAKE_RES            = 0;
    
    /**下载的铃声*/
    public static final int DOWNLOAD_RES        = 1;
    
    /**喜欢的铃声*/
    public static final int LIKE_RES            = 2;
    
    /**本地铃声*/
    public static final int LOCAL_RES           = 3;
    
    /**彩铃铃声*/
    public static final int COLORRING_RES       = 4;
    
    private List mInfos;
	
	/**
	 * -1 means no row is selected, so every row gets the normal background.
	 */
	int mSelItem = -1;
	
	private Context mContext;
	
	CommentAddRingAdapter.OnPlayItemListener mListener;
	
	int mResType;
	
	private int mLayoutRes = R.layout.comment_addring_item;
	public CommentAddRingAdapter(Context context, List infos,  
	        CommentAddRingAdapter.OnPlayItemListener listener, int restype) {
	    mContext = context;
	    mInfos = infos;
	    mListener = listener;
	    this.mResType = restype;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return mInfos != null ? mInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the list element; callers must read mInfos themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, android.view.ViewGroup parent) {
		CommentAddRingAdapter.ViewHolder holder = null;
		if (convertView == null) {
			// Rows are inflated from mLayoutRes when created, so setLayoutRes affects only rows
			// inflated after it is called, not recycled ones.
			convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, null);
			holder = new CommentAddRingAdapter.ViewHolder();
			holder.mNameTV = (MultiLineTextView) convertView.findViewById(R.id.ring_name);
			holder.mPlayIV = (PlayButton) convertView.findViewById(R.id.play_ctrl);
            
			convertView.setTag(holder);
		} else {
			holder = (CommentAddRingAdapter.ViewHolder) convertView.getTag();
		}
        if (mSelItem == position) convertView.setBackgroundResource(R.drawable.cur_ring_item_bg_select);
        else 					  convertView.setBackgroundResource(R.drawable.cur_ring_item_bg);
			
			
		// The raw list is cast to FriendsDymInfo here, so every element must be of that type.
		FriendsDymInfo friendsInfo = (FriendsDymInfo)mInfos.get(position);
		holder.mNameTV.setText(friendsInfo.getTitle(), 0);

		boolean isPlaying = false;
		boolean isLoading = false;
		// Only the row at mPlayIndex queries the player; every other row shows the start icon.
		if (mPlayIndex == position) {
			PlayerService playerService = MyApplication.getInstance().getPlayerService();
			if (playerService != null) {
				PlayState state = playerService.getPlayState();
				isPlaying = (state == PlayState.PLAYING);
				boolean isOpening = (state == PlayState.PREPARE || state == PlayState.OPENING);
				// The loading spinner appears only for items that are not OnlinePlayableItem while
				// the state is PREPARE or OPENING.
				if (!(playerService.getCurrentItem() instanceof OnlinePlayableItem)) {
					if (isOpening) {
						isLoading = true;
					}
				}
			}
		}
		if (isPlaying)  {
			holder.mPlayIV.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
			int mDuration = MyApplication.getInstance().getPlayerService().getDuration();
			holder.mPlayIV.setProgress(mDuration);               
		} else if (isLoading) {
			holder.mPlayIV.showLoading();
		} else  {
			holder.mPlayIV.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
		}					                       
        holder.mPlayIV.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
		
		holder.mPlayIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPlayItem(position);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The list is redrawn before the listener runs; the row's background changes only
                // once setSelection updates mSelItem.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelectItem(position);
                }
            }
        });
		return convertView;
	}

	private static class ViewHolder {
		MultiLineTextView   mNameTV;
		PlayButton          mPlayIV;
	}
	
	public static interface OnPlayItemListener {
		void onPlayItem(int position);
		void onSelectItem(int position);
	}

	public void replaceInfo(List newInfos) {
		// mSelItem is kept as it was, so after a swap it may point at a different item.
		mInfos = newInfos;
		notifyDataSetChanged();
	}
    public void setLayoutRes(int res) {
        mLayoutRes = res;
    }
	

	public void setSelection(int position) {
		// Setting the same position again skips the redraw.
		if (position != mSelItem) {
		    mSelItem = position;
		    notifyDataSetChanged();
		}
	}
}
