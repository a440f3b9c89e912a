/*
 * Builds the yes/no decision tree shown by the flow-chart screen. newFirstFlow returns the root
 * coastline question; each question's next() creates fresh child nodes as a yes branch and a no
 * branch, and each EndFlow ends a path with hasNext false and next null. Near the coast, yes leads
 * to BewareOfTsunami and no to the fire question; there yes leads to EvacuateOpenSapce and no to
 * the can-return question, whose yes is EnsureSafty and no is EvacuateShelter. FlowChartImpl
 * itself holds no state and is not a FlowChart; its nested classes implement FlowChart, which lets
 * them name Message and NextFlow unqualified.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;

/**
 * フローチャートデータ構造の具象実装
 */
public class FlowChartImpl implements Serializable {

	private static final long serialVersionUID = 3111345196061484089L;

	/**
	 * Screens with two messages use the half-height background for each message; single-message
	 * screens use the full one.
	 */
	private static final int BACKGROUND_HALF = R.drawable.flow_chart_yellowback_halfsize;
	private static final int BACKGROUND_FULL = R.drawable.flow_chart_yellowback;

	/**
	 * Each call builds a new root, so one walk through the tree never shares nodes with another.
	 */
	public static FlowChart newFirstFlow() {
		return new NearCoastlineQuestion();
	}

	// =========================================================================
	// NextFlow impl
	// =========================================================================
	/** 沿岸部かどうかの質問 */
	public static class NearCoastlineQuestion extends QuestionFlow {
	  private static final long serialVersionUID = -254686141573240816L;
		@Override
		public List<Message> getMessages() {
			return Arrays.asList(
					new Message(R.drawable.flow_chart_01_icon_1, R.string.flow_chart_msg_01_ensure_safety, BACKGROUND_HALF),
					new Message(R.drawable.flow_chart_01_icon_2, R.string.flow_chart_msg_01_near_coastline, BACKGROUND_HALF));
		}

		@Override
		public NextFlow next() {
			// Children are created on every call rather than cached, so calling next() twice
			// yields different instances with the same content.
			return new NextFlow(new BewareOfTsunami(), new IsTherFireQuestion());
		}
	}

	/** 津波に注意するメッセージが現れる画面 */
	public static class BewareOfTsunami extends EndFlow {
	  private static final long serialVersionUID = -6369830755258512996L;
		@Override
		public List<Message> getMessages() {
			return Arrays.asList(new Message(
					R.drawable.flow_chart_02_icon, R.string.flow_chart_msg_02_beware_of_tsunami, BACKGROUND_FULL));
		}

		@Override
		public int getAnnotationId() {
			// Only this end screen and EvacuateShelter return a note; the others inherit
			// NO_ANNOTATION.
			return R.string.flow_chart_annotation_02;
		}

		@Override
		public int getLinkURL() {
			return R.string.url_flow_chart_link;
		}
	}

	/** 火災が起きていないかどうかの質問 */
	public static class IsTherFireQuestion extends QuestionFlow {
	  private static final long serialVersionUID = 3208771214192930115L;
		@Override
		public List<Message> getMessages() {
			return Arrays.asList(new Message(
					R.drawable.flow_chart_03_icon, R.string.flow_chart_msg_03_is_there_a_fire, BACKGROUND_FULL));
		}

		@Override
		public NextFlow next() {
			return new NextFlow(new EvacuateOpenSapce(), new CanReturnQuestion());
		}
	}
	
	/** 広い空間に避難するメッセージを出す */
	public static class EvacuateOpenSapce extends EndFlow {
	  private static final long serialVersionUID = -2973009003911118893L;
		@Override
		public List<FlowChart.Message> getMessages() {
			return Arrays.asList(new FlowChart.Message(
					R.drawable.flow_chart_04_icon, R.string.flow_chart_msg_04_evacuate_to_safe, BACKGROUND_FULL));
		}

		@Override
		public int getLinkURL() {
			// Every end screen overrides the -1 default with the same link resource, so all four
			// return a link.
			return R.string.url_flow_chart_link;
		}
	}

	/** 戻れるかどうか判断する質問 */
	public static class CanReturnQuestion extends QuestionFlow {
	  private static final long serialVersionUID = -3926026820742527431L;
		@Override
		public List<Message> getMessages() {
			return Arrays.asList(
					new Message(R.drawable.flow_chart_05_icon_1, R.string.flow_chart_msg_05_wait, BACKGROUND_HALF),
					new Message(R.drawable.flow_chart_05_icon_2, R.string.flow_chart_msg_05_can_return, BACKGROUND_HALF));
		}

		@Override
		public NextFlow next() {
			return new NextFlow(new EnsureSafty(), new EvacuateShelter());
		}
	}
	
	/** 安全確保のメッセージを出す */
	public static class EnsureSafty extends EndFlow {
	  private static final long serialVersionUID = -720430786711044011L;
		@Override
		public List<Message> getMessages() {
			return Arrays.asList(new Message(
					R.drawable.flow_chart_06_icon, R.string.flow_chart_msg_06_ensure_safety, BACKGROUND_FULL));
		}

		@Override
		public int getLinkURL() {
			return R.string.url_flow_chart_link;
		}
	}

	/** 避難所に避難するメッセージを出す */
	public static class EvacuateShelter extends EndFlow {
	  private static final long serialVersionUID = 2497074530938666170L;
		@Override
		public List<Message> getMessages() {
			return Arrays.asList(new Message(
					R.drawable.flow_chart_07_icon, R.string.flow_chart_msg_07_evacuate_to_shelter, BACKGROUND_FULL));
		}

		@Override
		public int getAnnotationId() {
			return R.string.flow_chart_annotation_07;
		}

		@Override
		public int getLinkURL() {
			return R.string.url_flow_chart_link;
		}
	}

	// =========================================================================
	// Impl
	// =========================================================================
	abstract static class EndFlow implements FlowChart {
	  private static final long serialVersionUID = 6751497119569399404L;
		/**
		 * Shared defaults for leaf screens: no note, no link and no successor.
		 */
		@Override
		public int getAnnotationId() {
			return FlowChart.NO_ANNOTATION;
		}

		@Override
		public int getLinkURL() {
			// -1 stands for no link, unlike NO_ANNOTATION which is 0, so callers test each against
			// its own sentinel.
			return -1;
		}

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public NextFlow next() {
			// Null is the only result here, so check hasNext() before using next().
			return null;
		}
	}

	/**
	 * Shared defaults for question screens: hasNext is always true, and concrete subclasses must
	 * supply next() and getMessages().
	 */
	abstract static class QuestionFlow implements FlowChart {
	  private static final long serialVersionUID = -7029642614444259663L;
		@Override
		public int getAnnotationId() {
			return FlowChart.NO_ANNOTATION;
		}

		@Override
		public int getLinkURL() {
			return -1;
		}

		@Override
		public boolean hasNext() {
			return true;
		}
	}
}
