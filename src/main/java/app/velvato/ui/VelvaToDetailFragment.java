/*
 * Shows one deal pack: its price, a person count chosen with a seek bar and plus/minus buttons,
 * start and end dates chosen in picker dialogs, and a buy or extend button. onContentViewCreated
 * finds the views and seeds the date fields with today; bind must run after it, since bind uses
 * those views and priceFormat. Each seek bar change and each date pick calls updatePrice, which
 * reads priceMatrix at row person index and column day count. The buy click builds an order URL
 * whose parameters are encrypted with the user name and opens it in a BuyPageDialog.
 */
package app.velvato.ui;

import app.util.AppUtils;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelDealsPackSectionItem;
import com.zalmefen.skywards.R;

import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.dialogs.ErrorDialog;
import app.dialogs.BirthDatePickerDialog;
import app.dialogs.BuyPageDialog;
import app.session.UserSession;
import app.signin.BaseFragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VelvaToDetailFragment extends BaseFragment
		implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
	public TextView detailsView, priceView, daysLabelView, personsQuestionView, personsAnswerView;
	
	public TextView bottomMessageView, buyButton, validityDateView, attributeOneView, attributeTwoView;
	
	public TextView startDateView, endDateView;
	
	public SeekBar seekBar;
	
	public ModelDealsPackSectionItem deal;
	
	/**
	 * startCalendar holds the moment the view was created and is the earliest day the start picker
	 * allows. tripCalendar holds the trip expiry for a purchased pack; every display shifts it and
	 * then shifts it back.
	 */
	public Calendar startCalendar, tripCalendar = Calendar.getInstance();
	
	public DecimalFormat priceFormat;
	
	public BuyPageDialog progressDialog;
	
	public LinearLayout mainContainer;
	
	public LinearLayout validityLayout, personLayout;
	
	public int endYear;
	
	/**
	 * Picker values as day, zero-based month and year, used to open each dialog on the last chosen
	 * date.
	 */
	public int startYear, endDay, startMonth, endMonth, startDay;
	
	
	/**
	 * A null deal leaves every view unchanged. Otherwise the views are filled and the seek bar is
	 * moved to the deal's person index, which drives the first price update.
	 */
	public void bind(final ModelDealsPackSectionItem deal) {
		if (deal != null) {
			mainContainer.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			this.deal = deal;
			detailsView.setText(this.deal.getDetails());
			attributeOneView.setText(this.deal.getDetailAttributeOne());
			attributeTwoView.setText(this.deal.getDetailAttributeTwo());
			// Seek bar index from the deal. A purchased pack uses its purchased person count minus
			// one. An unselected count of 0 maps to 0. A selected count of 3 maps to index 2.
			final int progress;
			if (this.deal.getIsPurchased()) {
				progress = this.deal.getPurchasedForNoOfPersons() - 1;
			} else if (this.deal.getNoOfPersonsSelectedValue() == 0) {
				progress = 0;
			} else {
				progress = this.deal.getNoOfPersonsSelectedValue() - 1;
			}
			// Column 0 of the person row is the price for a day count of zero.
			if (this.deal.getPriceMatrix() != null && this.deal.getPriceMatrix().size() > 0) {
				priceView.setText(Html.fromHtml(
						this.deal.getCurrency() + " " + priceFormat.format(this.deal.getPriceMatrix().get(progress).get(0))));
			}
			daysLabelView.setText(this.deal.getNoOfDaysLabel());
			personsQuestionView.setText(this.deal.getNoOfPersonsLabel());
			// Placeholder label; onProgressChanged replaces it with the real count.
			personsAnswerView.setText(Html.fromHtml("0 <b>" + this.deal.getNoOfPersonsUnit() + "</b>"));
			// The bar runs from 0 to max minus min, and the person count is min plus progress: min
			// 1 and max 5 give progress 0 to 4, meaning 1 to 5 persons.
			seekBar.setMax(this.deal.getNoOfPersonsMaxValue() - this.deal.getNoOfPersonsMinValue());
			bottomMessageView.setText(
					this.deal.getBottomMessage().replace("VALUE", "" + this.deal.getPurchasedForNoOfPersons()));
			// SeekBar does not notify its listener when setProgress is given the current value, so
			// the callback is called directly to refresh the labels and price.
			if (seekBar.getProgress() == progress) {
				onProgressChanged(seekBar, progress, false);
			} else {
				seekBar.setProgress(progress);
			}
			if (this.deal.getIsPurchased()) {
				personLayout.setVisibility(View.GONE);
				validityLayout.setVisibility(View.VISIBLE);
				final String expiryDate = this.deal.getTripExpiryDate();
				// If parsing fails, formattedCalendar keeps the current time, so the validity
				// shown becomes the day after now.
				final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.ENGLISH);
				Calendar formattedCalendar = Calendar.getInstance();
				try {
					Date date = formatter.parse(expiryDate);
					formattedCalendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tripCalendar = formattedCalendar;
				// The date shown is one day after expiry. The next subtraction puts tripCalendar
				// back on the expiry so that updatePrice can add its own offset from there.
				tripCalendar.add(Calendar.DATE, 1);
				final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
				final Date resultDate = new Date(tripCalendar.getTimeInMillis());
				validityDateView.setText(sdf.format(resultDate));
				tripCalendar.add(Calendar.DATE, -1);
				buyButton.setText(getString(R.string.extend_pass));
			} else {
				personLayout.setVisibility(View.VISIBLE);
				validityLayout.setVisibility(View.GONE);
				buyButton.setText(getString(R.string.buy));
			}
		}
	}
	
	/**
	 * The day count comes from the date texts, and is 0 until both can be parsed. Any row or
	 * column outside priceMatrix leaves the price at 0.0.
	 */
	public final void updatePrice() {
		double price = 0.0;
		int days = getDaysBetween();
		// For a purchased pack the row is fixed by the purchased person count. The seek bar
		// progress instead moves the validity date by progress + 1 days, and the calendar is then
		// put back.
		if (deal.getIsPurchased()) {
			if (deal.getPriceMatrix().size() > (deal.getPurchasedForNoOfPersons() - 1)
					&& (deal.getPriceMatrix().get(deal.getPurchasedForNoOfPersons() - 1).size() > days)) {
				price = deal.getPriceMatrix().get(deal.getPurchasedForNoOfPersons() - 1).get(days);
			}
			tripCalendar.add(Calendar.DATE, seekBar.getProgress() + 1);
			final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			Date resultDate = new Date(tripCalendar.getTimeInMillis());
			validityDateView.setText(formatter.format(resultDate));
			tripCalendar.add(Calendar.DATE, -(seekBar.getProgress() + 1));
		} else {
			// For a new pack the row is the seek bar progress: progress 2 with 3 days reads
			// priceMatrix.get(2).get(3).
			if (deal.getPriceMatrix().size() > seekBar.getProgress()
					&& (deal.getPriceMatrix().get(seekBar.getProgress()).size() > days)) {
				price = deal.getPriceMatrix().get(seekBar.getProgress()).get(days);
			}
			// VALUE in the message becomes the voucher count for the chosen person index, when the
			// list is long enough.
			if (deal.getNoOfVouchersByPersons().size() > seekBar.getProgress()) {
				bottomMessageView.setText(deal.getBottomMessage()
						.replace("VALUE",
								"" + deal.getNoOfVouchersByPersons().get(seekBar.getProgress())));
			}
		}
		priceView.setText(Html.fromHtml(deal.getCurrency() + " " + priceFormat.format(price)));
	}
	
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.iv_increment_question_2:
				// SeekBar keeps progress within 0 to max, so pressing at either end leaves it
				// unchanged.
				seekBar.setProgress(seekBar.getProgress() + 1);
				return;
			case R.id.iv_decrement_question_2:
				seekBar.setProgress(seekBar.getProgress() - 1);
				return;
			case R.id.tvStartDate:
				BirthDatePickerDialog startDatePickerDialog =
						new BirthDatePickerDialog(getContext(), startDay, startMonth, startYear,
								new StartDateListener(VelvaToDetailFragment.this));
				// Dates earlier than the moment this view was created cannot be picked.
				startDatePickerDialog.applyMinDate(startCalendar.getTime().getTime());
				startDatePickerDialog.show();
				break;
			case R.id.tvEndDate:
				BirthDatePickerDialog endDatePickerDialog =
						new BirthDatePickerDialog(getContext(), endDay, endMonth, endYear,
								new EndDateListener(VelvaToDetailFragment.this));
				// The end picker covers the chosen start day through 9 days later. add rolls over
				// into the next month, so a start on the 28th of a 30-day month ends on the 7th.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH, startDay);
				calendar.set(Calendar.MONTH, startMonth);
				calendar.set(Calendar.YEAR, startYear);
				endDatePickerDialog.applyMinDate(calendar.getTime().getTime());
				calendar.add(Calendar.DATE, 9);
				endDatePickerDialog.applyMaxDate(calendar.getTime().getTime());
				endDatePickerDialog.show();
				break;
			case R.id.tv_buy:
				if (deal != null) {
					// With no connection, an error dialog appears and no order URL is built.
					if (!AppUtils.isNetworkConnected(getActivity())) {
						ErrorDialog dialog = new ErrorDialog(getActivity(),
								getResources().getString(R.string.internet_connection_issue));
						dialog.show();
						
					} else if (!AppUtils.isNetworkConnected(getActivity())) {
						ErrorDialog dialog = new ErrorDialog(getActivity(),
								getResources().getString(R.string.internet_connection_issue));
						dialog.show();
					} else {
						// Both dates need text; if one is missing nothing opens, and the checks
						// below turn the empty hint red.
						if (seekBar != null && !startDateView.getText().toString().equals("")
								&& !endDateView.getText().toString().equals("")) {
							// The dialog is created once and reused on later taps.
							if (progressDialog == null) {
								progressDialog = new BuyPageDialog(getActivity());
								progressDialog.setCanceledOnTouchOutside(false);
							}
							StringBuilder sbBuffer = null;
							String dealId = null;
							if (deal != null) {
								dealId = String.valueOf(deal.getId());
							}
							// No URL is built unless the deal id is neither "null" nor "0" and a
							// stored user_id exists; then nothing opens.
							if (dealId != null && !dealId.equalsIgnoreCase("null") && !dealId.equalsIgnoreCase("0")) {
								if (UserSession.getStringPref("user_id", null) != null) {
									int pax = seekBar.getProgress();
									if ((pax + deal.getNoOfPersonsMinValue()) > 0) {
										int noOfPersons = 0;
										if (deal.getIsPurchased()) {
											noOfPersons = deal.getPurchasedForNoOfPersons();
										} else {
											noOfPersons =
													seekBar.getProgress() + deal.getNoOfPersonsMinValue();
										}
										// The extend flow uses the change-session URL, whose third
										// and fourth parameters are the order id and day count.
										// The buy flow passes day count and person count in those
										// places instead. Every value is encrypted with the user
										// name.
										boolean isChangeSession = deal.getIsPurchased();
										String companyCode = UserSession.getCompanyCode();
										final String userName =
												CredentialsStore.getInstance().getUserName();
										// The day count includes both ends, so the same start and
										// end date count as 1 day.
										int noOfDays = getDaysBetween() + 1;
										sbBuffer = new StringBuilder(
												String.format(Locale.ENGLISH, ApiUrls.getOrderUrl(isChangeSession),
														UserSession.encryptValue(userName, dealId),
														UserSession.encryptValue(userName,
																UserSession.getStringPref("user_id", null)),
														(isChangeSession ?
																UserSession.encryptValue(userName,
																		deal.getOrderId() + "")
																: UserSession
																		.encryptValue(userName, noOfDays + "")),
														(isChangeSession ?
																UserSession.encryptValue(userName,
																		noOfDays + "")
																: UserSession
																		.encryptValue(userName, noOfPersons + "")),
														UserSession.encryptValue(userName,
																deal.getDestinationIdEgo() + ""),
														UserSession.encryptValue(userName, companyCode),
														UserSession.encryptValue(userName, companyCode),
														UserSession.encryptValue(userName,
																startDateView.getText().toString())));
									}
								}
							}
							String buyPageUrl = null;
							if (sbBuffer != null) {
								buyPageUrl = sbBuffer.toString();
							}
							// Opens only when a URL was built and the dialog is not already
							// showing, so repeated taps do not reload it.
							if (buyPageUrl != null && !progressDialog.isShowing() && !buyPageUrl.equalsIgnoreCase("")) {
								progressDialog.loadUrl(buyPageUrl);
								progressDialog.show();
							}
						}
						if (startDateView.getText().toString().equals("")) {
							startDateView.setHintTextColor(
									ContextCompat.getColor(getActivity(), R.color.color_red));
						}
						if (endDateView.getText().toString().equals("")) {
							endDateView.setHintTextColor(
									ContextCompat.getColor(getActivity(), R.color.color_red));
						}
					}
					// The analytics event is logged on every buy tap for a loaded deal, even when
					// offline or when the dates are incomplete.
					if (deal.getIsPurchased()) {
						AnalyticsEventJsonHandler.logEvent("deal_pack", "click_extend_deal",
								"{\"deal_id\":\"" + deal.getId() + "\"}", true);
					} else {
						AnalyticsEventJsonHandler.logEvent("deal_pack", "click_buy_deal",
								"{\"deal_id\":\"" + deal.getId() + "\"}", true);
					}
				}
				break;
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_deal_pack_details;
	}
	
	@Override
	public void onContentViewCreated(final View view) {
		priceFormat = new DecimalFormat();
		validityLayout = (LinearLayout) view.findViewById(R.id.ll_validity_date);
		personLayout = (LinearLayout) view.findViewById(R.id.ll_person);
		mainContainer = (LinearLayout) view.findViewById(R.id.ll_main_container);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar_question_2);
		// Assumes the seek bar's progress drawable is a LayerDrawable whose progress layer is a
		// ClipDrawable; any other drawable makes these casts throw.
		LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
		final Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
		final ClipDrawable progress = (ClipDrawable) progressDrawable;
		AppUtils.tintAppColorDrawable(progress);
		detailsView = (TextView) view.findViewById(R.id.tv_details);
		attributeOneView = (TextView) view.findViewById(R.id.tvDetailAttributeOne);
		attributeTwoView = (TextView) view.findViewById(R.id.tvDetailAttributeTwo);
		priceView = (TextView) view.findViewById(R.id.tv_pay_price);
		AppUtils.setViewBackgroundColor(view.findViewById(R.id.separator));
		daysLabelView = (TextView) view.findViewById(R.id.tv_question_1);
		personsQuestionView = (TextView) view.findViewById(R.id.tv_question_2);
		personsAnswerView = (TextView) view.findViewById(R.id.tv_answer_2);
		bottomMessageView = (TextView) view.findViewById(R.id.tv_bottom_message);
		validityDateView = (TextView) view.findViewById(R.id.tv_validity_date);
		buyButton = (TextView) view.findViewById(R.id.tv_buy);
		AppUtils.setTextViewBackgroundColor(buyButton);
		buyButton.setOnClickListener(this);
		startDateView = (TextView) view.findViewById(R.id.tvStartDate);
		endDateView = (TextView) view.findViewById(R.id.tvEndDate);
		ImageView decrementView = (ImageView) view.findViewById(R.id.iv_decrement_question_2);
		ImageView incrementView = (ImageView) view.findViewById(R.id.iv_increment_question_2);
		seekBar.setPadding(0, 15, 0, 15);
		seekBar.setOnSeekBarChangeListener(this);
		decrementView.setOnClickListener(this);
		incrementView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		// Seeds both pickers with today's date, so each dialog first opens on today.
		startCalendar = Calendar.getInstance();
		startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
		endDay = startCalendar.get(Calendar.DAY_OF_MONTH);
		startMonth = startCalendar.get(Calendar.MONTH);
		endMonth = startCalendar.get(Calendar.MONTH);
		startYear = startCalendar.get(Calendar.YEAR);
		endYear = startCalendar.get(Calendar.YEAR);
	}
	
	public final int getDaysBetween() {
		// Parses the dd/MM/yyyy text written by the date listeners. Empty or unparsable text is
		// caught and gives 0.
		SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
		int dayCount = 0;
		try {
			Date dateBefore = myFormat.parse(startDateView.getText().toString().trim());
			Date dateAfter = myFormat.parse(endDateView.getText().toString().trim());
			long difference = dateAfter.getTime() - dateBefore.getTime();
			// Rounded to whole days: dates three days apart give 3.
			dayCount = (int) Math.round(difference / (1000.0 * 60 * 60 * 24));
			return dayCount;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dayCount;
	}
	
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		if (seekBar.getId() == R.id.seekbar_question_2) {
			if (deal != null) {
				// The label shows min plus progress: min 1 with progress 2 reads "3" followed by
				// the bold unit.
				personsAnswerView.setText(Html.fromHtml(
						(deal.getNoOfPersonsMinValue() + progress) + " <b>" + deal.getNoOfPersonsUnit() + "</b>"));
			}
		}
		// Runs for programmatic changes too, such as setProgress from bind or the +/- buttons;
		// before the pack has loaded there is nothing to price.
		if (deal != null)
			updatePrice();
	}
	
	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
