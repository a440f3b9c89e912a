package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * フローチャート画面の各画面表現
 */
public interface FlowChart extends Serializable {

	/**
	 * Returned by getAnnotationId when no note is shown below the screen.
	 */
	int NO_ANNOTATION = 0;

	/**
	 * メッセージ一覧を返す
	 * 
	 * @return メッセージ一覧
	 */
	List<Message> getMessages();

	/**
	 * 下部に表示する注意書きがあればそのリソースIDを返す
	 * 
	 * @return 注意書きリソースID
	 */
	int getAnnotationId();

	/**
	 * 下部に表示するリンクボタンがあればそのURLを返す
	 * 
	 * @return URLリソースID
	 */
	int getLinkURL();
	
	/**
	 * 次の質問があるかどうか
	 * @return 次の質問があるかどうか
	 */
	boolean hasNext();

	/**
	 * 質問ツリーでの次の質問の選択肢を返す
	 * 
	 * @return NextFlow
	 */
	NextFlow next();
	
	
	/** メッセージを表現 */
	class Message implements Serializable {
		/**
		 * All three fields are resource IDs, resolved only when the screen is drawn.
		 */
		private static final long serialVersionUID = -5528268655609462116L;
		private int iconId;
		private int textId;
		private int backgroundImage;

		/**
		 * コンストラクタ
		 * 
		 * @param iconId
		 *            メッセージアイコン
		 * @param textId
		 *            メッセージ文言
		 * @param backgroundImage
		 *            背景画像
		 */
		public Message(int iconId, int textId, int backgroundImage) {
			this.iconId = iconId;
			this.textId = textId;
			this.backgroundImage = backgroundImage;
		}

		/**
		 * リソースIdを返す
		 * 
		 * @return resId
		 */
		public int getIconId() {
			return iconId;
		}

		/**
		 * メッセージリソースを返す
		 * 
		 * @return resId
		 */
		public int getTextId() {
			return textId;
		}

		/**
		 * 背景画像リソースを返す
		 * 
		 * @return resId
		 */
		public int getBackgroundImage() {
			return backgroundImage;
		}
	}
	
	/** 次の質問の選択肢 */
	class NextFlow implements Serializable {
		/**
		 * Holds the next screen for each answer; both sides are full FlowChart screens, so either
		 * one can be another question or an end screen.
		 */
		private static final long serialVersionUID = 1193366337942153578L;
		
		private FlowChart yes;
		private FlowChart no;
		/**
		 * コンストラクタ
		 * 
		 * @param yes
		 *            「はい」の場合
		 * @param no
		 *            「いいえ」の場合
		 */
		public NextFlow(FlowChart yes, FlowChart no) {
			this.yes = yes;
			this.no = no;
		}
		/**
		 * 「はい」の場合の次の質問
		 * */
		public FlowChart yes() {
			return yes;
		}

		/**
		 * 「いいえ」の場合の次の質問
		 * */
		public FlowChart no() {
			return no;
		}
	}

}
