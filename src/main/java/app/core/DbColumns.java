/*
 * Holds fixed lists of column names as interface constants, which are implicitly public, static
 * and final, so any class implementing the interface can use the names without qualifying them.
 * Only the references are final: the arrays stay mutable, so writing into an element changes it
 * for every user.
 */
package app.core;

// nazwy wybranych kolumn z poszczególnych tabel
public interface DbColumns
{
	/**
	 * Ten price columns numbered from one, so index 0 holds CENA1 and index 9 holds CENA10.
	 */
	String[] priceColumns	= {"CENA1",
							   "CENA2",
							   "CENA3",
							   "CENA4",
							   "CENA5",
							   "CENA6",
							   "CENA7",
							   "CENA8",
							   "CENA9",
							   "CENA10"};
	/**
	 * Ten code columns numbered from zero, unlike priceColumns, so index i holds KOD_Wi.
	 */
	String[] codeColumns	= {"KOD_W0",
							   "KOD_W1",
							   "KOD_W2",
							   "KOD_W3",
							   "KOD_W4",
							   "KOD_W5",
							   "KOD_W6",
							   "KOD_W7",
							   "KOD_W8",
							   "KOD_W9"};
	String[] companyInfoColumns	= {"NF_L1",
							   "NF_L2",
							   "NFL3",
							   "NFL4"};
	String[] bankInfoColumns		= {"KB_L1",
							   "KB_L2"};
	
	String[] inventoryColumns	= {"symbol_tow",
								   "ilosc_inwent",
								   "status",
								   "_id",
								   "id_archiwum"};
	
	String[] documentColumns	= {"lp",
								   "id_tow_zew",
								   "nazwa_kontrah",
								   "cena",
								   "ilosc",
								   "pozostalo",
								   "data",
								   "nr_dok",
								   "typ_dok",
								   "_id",
								   "nazwa_kontrah_upper",
								   "nr_dok_upper",
								   "typ_dok_upper"};
	
	/**
	 * Sale prices come as ten net names, then ten gross names, then ten minimum markups, each
	 * numbered 1 to 10. A position in this array maps to a name only while this order is kept.
	 */
	String[] productColumns		= {"nazwa",
								   "symbol",
								   "indeks",
								   "jm_towaru",
								   "stan",
								   "vat_z",
								   "vat_s",
								   "cena_zak_n",
								   "cena_zak_b",
								   "cena_spr_n_1",
								   "cena_spr_n_2",
								   "cena_spr_n_3",
								   "cena_spr_n_4",
								   "cena_spr_n_5",
								   "cena_spr_n_6",
								   "cena_spr_n_7",
								   "cena_spr_n_8",
								   "cena_spr_n_9",
								   "cena_spr_n_10",
								   "cena_spr_b_1",
								   "cena_spr_b_2",
								   "cena_spr_b_3",
								   "cena_spr_b_4",
								   "cena_spr_b_5",
								   "cena_spr_b_6",
								   "cena_spr_b_7",
								   "cena_spr_b_8",
								   "cena_spr_b_9",
								   "cena_spr_b_10",
								   "narzut_min_1",
								   "narzut_min_2",
								   "narzut_min_3",
								   "narzut_min_4",
								   "narzut_min_5",
								   "narzut_min_6",
								   "narzut_min_7",
								   "narzut_min_8",
								   "narzut_min_9",
								   "narzut_min_10",
								   "stan_min",
								   "stan_max",
								   "symbol_dost",
								   "nazwa_kas",
								   "grupa_t",
								   "kategoria_t",
								   "pkwiu",
								   "klucz",
								   "il_j_przel",
								   "jed_j_przel",
								   "blokady",
								   "opis",
								   "tandem",
								   "_id",
								   "_id_zew",
								   "nazwa_upper",
								   "symbol_upper",
								   "indeks_upper",
								   "opis_upper",
								   "symbol_dost_upper",
								   "rotacja"};
	
	/**
	 * Unlike the other lists, these names carry the table name, so _id and opis resolve to Barkody
	 * even in a query over a second table with columns of the same name.
	 */
	String[] barcodeColumns = {"Barkody.barkod",
							   "Barkody.mnoznik",
							   "Barkody.kod_docelowy",
							   "Barkody.stan_pocz",
							   "Barkody.cena_sp_n",
							   "Barkody.cena_sp_b",
							   "Barkody.opis",
							   "Barkody.opcje",
							   "Barkody.plu",
							   "Barkody.pozycja",
							   "Barkody.id_zew_towaru",
							   "Barkody._id"};
	
	/**
	 * Table-qualified for the same reason as barcodeColumns.
	 */
	String[] archiveColumns = {"Archiwium_inwent.data",
							   "Archiwium_inwent.opis",
							   "Archiwium_inwent._id"};
}
