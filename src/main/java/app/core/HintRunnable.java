/*
 * Shows a fixed Polish hint next to a settings control. setView picks the control; run then
 * matches the view's resource id and passes the matching text, the view and the context to
 * AppPreferences.showTip. The view must be set before run executes. A view whose id has no case
 * gets no tip.
 */
package app.core;

import android.content.Context;
import android.view.View;

import pl.sj.mini.mini.R;

public final class HintRunnable implements Runnable
{
	private Context	context		= null;
	/**
	 * Only checked for null in run; while it is null no tip is shown.
	 */
	private Context	hostContext	= null;
	/**
	 * Starts null and is set only by setView, so run does nothing until a view has been given.
	 */
	private View	view		= null;
	
	public HintRunnable(Context context,Context hostContext)
	{
		this.context = context;
		this.hostContext = hostContext;
		this.view = null;
	}
	
	/**
	 * Replaces the target view, so one instance can serve different controls if this is called
	 * before each run.
	 */
	public final void setView(View view)
	{
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		// Any missing reference ends the call silently instead of throwing.
		if(view == null || context == null || hostContext == null) { return; }
		
		// The case labels are R.id fields, which must be compile-time constants for this switch to
		// build, as they are in an application module.
		switch(view.getId())
		{
			case R.id.spinSelekcjaTowarowPoNazwie:
			{
				AppPreferences.showTip(view,context,"Wybierz OD POCZĄTKU NAZWY aby towary były wyszukiwane od początku nazwy.");
				break;
			}
			
			case R.id.spinSelekcjaTowarowPoSymboluIndeksie:
			{
				AppPreferences.showTip(view,context,"Wybierz DOKŁADNA aby towary były wyszukiwane dokładnie po tym co zostanie wpisane w polu wyszukiwania. Dotyczy tylko wyszukiwania po symbolu i indeksie");
				break;
			}
			
			case R.id.spinPokazujWskazowki:
			{
				AppPreferences.showTip(view,context,"Wybierz NIE jeśli nie chcesz aby program pokazywał wskazówki");
				break;
			}
			
			case R.id.spinJakieTowaryInwent:
			{
				AppPreferences.showTip(view,context,"Wybierz WSZYSTKIE aby wykonać inwentaryzację wszystkich towarów.\nWybierz Z MAGAZYNU jeśli chcesz zinwentaryzować tylko towary z magazynu");
				break;
			}
			
			case R.id.spinSzybkaInwentaryzacjaPoSymbolu:
			{
				AppPreferences.showTip(view,context,"Wybierz TAK jeśli chcesz w inwentaryzacji po wybraniu OK lub po zeskanowaniu pobrać towar. Brak selekcji po symbolu");
				break;
			}
			
			case R.id.spinSzybkaInwentrayzacja:
			{
				AppPreferences.showTip(view,context,"Po wybraniu towaru w inwentaryzacji dodaje jeden do stanu rzeczywistego");
				break;
			}
			
			case R.id.spinKlawiaturaSymbol:
			{
				AppPreferences.showTip(view,context,"Wybierz TAK aby podczas wyszukiwania towaru po symbolu pokaż dużą klawiaturę tylko z cyframi");
				break;
			}
			
			case R.id.spinEdycjaTowarow:
			{
				AppPreferences.showTip(view,context,"Opcja pozwala ustalić jakie pozycje w inwentarzyacji można edytować");
				break;
			}
			
			case R.id.spinAnimacje:
			{
				AppPreferences.showTip(view,context,"Wybierz TAK jeśli chcesz aby pojawianie list było animowane");
				break;
			}
			
			case R.id.etLinieNazwyTow:
			{
				AppPreferences.showTip(view,context,"Ustaw w ilu liniach ma być wyświetlana nazwa towaru w liście");
				break;
			}
			
			case R.id.spinUzywajDzwieki:
			{
				AppPreferences.showTip(view,context,"Wybierz TAK aby sygnalizować dźwiękami znalezienie lub nieznalezienie towaru podczas inwentaryzacji.");
				break;
			}
			
			case R.id.spinPlikCSV:
			{
				AppPreferences.showTip(view,context,"Opcja pozwala ustalić w jaki sposób ma być tworzona nazwa pliku z inwentaryzacją do CSV");
				break;
			}
			
			case R.id.spinCzyscPoleWyszukiania:
			{
				AppPreferences.showTip(view,context,"Wybierz TAK aby wyczyścić pole wyszukiwania towaru po pobraniu towaru do inwentaryzacji");
				break;
			}
		}
	}
}
